/*
 * Single-method callback interface that is handed a BewakingData.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

public interface BewakingDataChangedListener {
    void bewakingDataChanged(BewakingData bewakingData);
}
