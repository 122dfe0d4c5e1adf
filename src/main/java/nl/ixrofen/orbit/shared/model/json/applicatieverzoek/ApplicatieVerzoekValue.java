/*
 * Request values an application message can carry; EXIT is the only one.
 */
package nl.ixrofen.orbit.shared.model.json.applicatieverzoek;

public enum ApplicatieVerzoekValue {
    EXIT
}
