/*
 * Callback contract that passes implementers a single identification string when it is received.
 */
package nl.ixrofen.orbit.orm.common.iface;

public interface IdentificatieListener {

    void identificatieReceived(String dwhIdentificatie);
}
