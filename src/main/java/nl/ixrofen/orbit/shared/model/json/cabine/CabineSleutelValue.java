/*
 * Three cabin key values; a cabine message carries exactly one.
 */
package nl.ixrofen.orbit.shared.model.json.cabine;

public enum CabineSleutelValue {
    GEEN, CABINE_1, CABINE_2
}
