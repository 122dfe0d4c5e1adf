/*
 * Lists the reason codes a ServiceUnavailableJsonMessage can carry in reden.
 */
package nl.ixrofen.orbit.shared.model.json.service;

public enum ServiceUnavailableValue {
    APPCONF,
    MATCONF,
    REMCURVE,
    TIJDSYNC,
    IDENTIFICATIE,
    IDENTIFICATIE_AL_BEKEND
}
