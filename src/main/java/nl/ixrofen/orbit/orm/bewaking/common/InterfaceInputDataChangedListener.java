/*
 * Single-method callback interface that is handed a new InputData.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

public interface InterfaceInputDataChangedListener {
    void inputDataChanged(InputData inputData);
}
