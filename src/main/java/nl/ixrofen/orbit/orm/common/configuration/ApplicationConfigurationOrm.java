package nl.ixrofen.orbit.orm.common.configuration;

import nl.ixrofen.orbit.shared.configuration.BooleanValue;
import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.ConfigType;
import nl.ixrofen.orbit.shared.configuration.DoubleValue;
import nl.ixrofen.orbit.shared.configuration.IntegerValue;
import nl.ixrofen.orbit.shared.configuration.StringValue;
import nl.ixrofen.orbit.shared.configuration.Value;

/**
 * Application configuration settings
 */
public enum ApplicationConfigurationOrm implements ConfigItemEnum {
  /**
   * local REST port.
   */
  REST_PORT(8080),
  /**
   * the rest webservice version.
   */
  REST_VERSION("1.0"),
  /**
   * 0..1 drempelwaarde voor betrouwbaar bewaken op basis van GPS
   */
  GPS_BETROUWBAAR_BEWAKING_DREMPEL(0.5),
  /**
   * 0..1 hysteresegrootte bij de drempelwaarde voor betrouwbaar bewaken op basis van GPS
   */
  GPS_BETROUWBAAR_BEWAKING_HYSTERESE(0.1),
  /**
   * Minimale snelheid voor bewaken (m/s)
   */
  BEWAAK_MIN_SNELHEID(1.0),
  /**
   * Minimale afstand voor bewaken (m)
   */
  BEWAAK_MIN_AFSTAND(0.0),
  /**
   * Geeft aan dat het bewaken tot stilstand moet plaatsvinden bij een STOOTJUK-bewaking
   */
  BEWAKEN_TOT_STILSTAND_BIJ_STOOTJUK(true),
  /**
   * Maximale afstand van de remcurve in meters (m)
   */
  REMCURVE_MAX_AFSTAND(1000.0),
  /**
   * Beoogde stopafstand voor een STOPBORD-bewaking (m)
   */
  REMCURVE_STOPBORD_AFSTAND(100.0),
  /**
   * Beoogde stopafstand voor een STOOTJUK-bewaking (m)
   */
  REMCURVE_STOOTJUK_AFSTAND(100.0),
  /**
   * Bij deze afstand tot bediendsein (stopbord, stootjuk) de posite op de map op 0% zetten
   */
  MAP_POSITIE_NAAR_SEIN_0_PROCENT_AFSTAND_IN_M(400.0),
  /**
   * Bij deze afstand tot bediendsein (stopbord, stootjuk) de posite op de map op 100% zetten (m)
   */
  MAP_POSITIE_NAAR_SEIN_100_PROCENT_AFSTAND_IN_M(150.0),
  /**
   * Stopafstand (m) voor vertrek op rood
   */
  VERTREK_OP_ROOD_STOP_AFSTAND(50.0),
  /**
   * Maximum afstand (m) waarbij vertrek op rood-alarm wordt doorgegeven
   */
  VERTREK_OP_ROOD_MAX_ALARM_AFSTAND(10.0),
  /**
   * Maximum afstand (m) waarbij vertrek op rood-attentie wordt doorgegeven
   */
  VERTREK_OP_ROOD_MAX_ATTENTIE_AFSTAND(20.0),
  /**
   * De tijd (in seconde) dat de trein onverklaard stilstaat terwijl deze is bewaakt op een stopbord. Hierna wordt een VertrekOpRood attentie afgegeven
   */
  VERTREK_OP_ROOD_STILSTAND_CRITERIUM_IN_SEC(3),
  /**
   * Afstandslijst (m) voor de STS monitor. Elementen van de lijst gescheiden met een | (tekstteken), in aflopende volgorde
   */
  STS_MONITOR_AFSTANDSLIJST_IN_M("1000|800|600|400|200|150|100|50|20"),
  /**
   * afstand voor STS passage detectie (m).
   */
  STS_PASSAGE_DETECTIE_AFSTAND_IN_M(100.00),
  /**
   * De hoek (graden) voor STS passage detectie
   */
  STS_PASSAGE_DETECTIE_HOEK_IN_GRADEN(90.00),
  /**
   * geeft aan of tijdsynchronisatie actief is
   */
  TIJD_SYNC_ACTIEF(true),

  /**
   * Logging van de inhoud van de ontvangen berichten
   */
  LOG_MESSAGE_INFORMATION(false),
  /**
   * Is afkeuringsmetingen aan
   */
  AFKEURING_REGELS_ACTIEF(true),
  /**
   * Geeft aan of afkeuring bij het loggen van ESBS timeouts actief is.
   */
  ESBS_TIMEOUT_LOG_AFKEUR_ACTIEF(true),
  /**
   * Maximale afstand (m) voor het loggen van ESBS timeouts
   */
  ESBS_TIMEOUT_LOG_MAX_AFSTAND_IN_M(0),
  /**
   * Maximale tijd (s) voor het loggen van ESBS timeouts
   */
  ESBS_TIMEOUT_LOG_MAX_TIJD_IN_S(60),
  /**
   * Geeft de hoeveelheid sec. aan die als halt melding wordt aangemerkt. In geval de trein langer stil staat wordt een halt melding gestuurd
   */
  HALT_TIMEOUT_IN_SEC(300),
  /**
   * Geeft aan of het loggen van berichten actief is
   */
  BERICHTEN_LOG_ACTIEF(false);

  /**
   * Each constant keeps its ConfigType and its default together. Both are set once by the
   * constructor that matches the literal, so they cannot disagree.
   */
  private final ConfigType type;
  private final Value defaultValue;


  /**
   * STS_MONITOR_AFSTANDSLIJST_IN_M is held as a single STRING item. The | separators are part of
   * the value, so "1000|800|...|20" is one string, not a list.
   */
  ApplicationConfigurationOrm(final String stringDefaultValue) {
    this.type = ConfigType.STRING;
    this.defaultValue = new StringValue(stringDefaultValue);
  }

  /**
   * Literals without a decimal point land here as INT, such as HALT_TIMEOUT_IN_SEC(300) and
   * ESBS_TIMEOUT_LOG_MAX_AFSTAND_IN_M(0). Writing 0.0 instead would make that item DOUBLE, so
   * editing a literal can change the item's type, not just its value.
   */
  ApplicationConfigurationOrm(final int intDefaultValue) {
    this.type = ConfigType.INT;
    this.defaultValue = new IntegerValue(intDefaultValue);
  }

  ApplicationConfigurationOrm(final boolean booleanDefaultValue) {
    this.type = ConfigType.BOOLEAN;
    this.defaultValue = new BooleanValue(booleanDefaultValue);
  }

  /**
   * Literals with a decimal point land here as DOUBLE even when the number is whole, such as
   * 100.00 or 1000.0.
   */
  ApplicationConfigurationOrm(final double doubleDefaultValue) {
    this.type = ConfigType.DOUBLE;
    this.defaultValue = new DoubleValue(doubleDefaultValue);
  }

  @Override
  public ConfigType getType() {
    return this.type;
  }

  @Override
  public Value getDefaultValue() {
    return this.defaultValue;
  }

}
