package nl.ixrofen.orbit.orm.bewaking.common;

/**
 * The reason for which the InputData has been changed.
 */

public enum InputType {
    /**
     * Stored as InputData.changeReason to record which input produced the snapshot.
     */
    NAVIGATIE,
    CABINE,
    TIJD,
    ESBS,
    IDENTIFICATIE
}
