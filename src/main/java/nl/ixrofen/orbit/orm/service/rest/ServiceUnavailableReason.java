package nl.ixrofen.orbit.orm.service.rest;

/**
 * Each value maps to the ServiceUnavailableValue of the same name in ServiceToRestV10Converter; a
 * new value needs an entry there.
 */
public enum ServiceUnavailableReason {
  /**
   * De data over de applicatie voldoet niet
   */
  APPCONF,
  /**
   * De materieelconfiguratie voldoet niet
   */
  MATCONF,
  /**
   * De remcurves konden niet geladen worden
   */
  REMCURVE,
  /**
   * De tijd is niet goed gesynchroniseerd
   */
  TIJDSYNC,
  /**
   * De aanvraag is succesvol, maar bijkomende identificatie is nodig
   */
  IDENTIFICATIE,
  /**
   * De aanvraag is succesvol, maar de trein is al bekend
   */
  IDENTIFICATIE_AL_BEKEND;

}
