/*
 * The two driving directions, A and B, that an Esbs can carry.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

public enum Rijrichting {
    A, B
}
