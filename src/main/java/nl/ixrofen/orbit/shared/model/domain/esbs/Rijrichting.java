/*
 * Two direction constants, compared by identity in Esbs.equals.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

public enum Rijrichting {
    A,
    B
}
