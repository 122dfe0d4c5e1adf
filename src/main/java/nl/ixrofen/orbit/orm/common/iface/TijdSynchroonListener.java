/*
 * Callback contract with one argument-free notification that signals time is in sync.
 */
package nl.ixrofen.orbit.orm.common.iface;

public interface TijdSynchroonListener {

    void timeInSync();
}
