package nl.ixrofen.orbit.orm.service.rest;

public enum ServiceUnavailableReason {
  /**
   * De data over de applicatie voldoet niet
   */
  APPCONF,
  /**
   *  De beschikbare kaarten voldoen niet aan wat de Appconf vraagt
   */
  MATCONF,
  /**
   * De aanvraag voldoet aan kaart, maar zorgt voor een tekort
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
