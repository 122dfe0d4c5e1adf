package nl.ixrofen.orbit.orm.common.configuration;

import nl.ixrofen.orbit.shared.configuration.BooleanValue;
import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.ConfigType;
import nl.ixrofen.orbit.shared.configuration.DoubleValue;
import nl.ixrofen.orbit.shared.configuration.IntegerValue;
import nl.ixrofen.orbit.shared.configuration.StringValue;
import nl.ixrofen.orbit.shared.configuration.Value;

/**
 * Materieel configuration settings
 */
public enum MaterieelConfigurationOrm implements ConfigItemEnum {
  /**
   * geeft aan of twee rijrichtingen ondersteund worden
   */
  ONDERSTEUNEN_TWEE_RIJRICHTINGEN(false),
  /**
   * Initiele afstand van de kop tot de GPS cabine 1 (m)
   */
  GPS_AFSTAND_TOT_KOP_1_IN_M(0.0),
  /**
   * Initiele afstand van stootpunt kop 2 tot aan de GPS (m)
   */
  GPS_AFSTAND_TOT_KOP_2_IN_M(0.0),
  /**
   * correctie tussen afstand tot stootpunt kop en bediendsein (m)
   */
  KOP_AFSTAND_CORRECTIE_BEDIENDSEIN(5.0),
  /**
   * correctie tussen afstand tot stootpunt kop en stopbord (m)
   */
  KOP_AFSTAND_CORRECTIE_STOPBORD(5.0),
  /**
   * correctie tussen afstand tot stootpunt kop en stootjuk (m)
   */
  KOP_AFSTAND_CORRECTIE_STOOTJUK(5.0),
  /**
   * Bestandsnamen van de attentie- en alarmremcurves, remmend en niet remmend.
   */
  FILENAME_ATTENTIE_NIET_REMMEND("ORBIT_attentiecurve_NR.cfg"),
  /**
   * These three share the filename description above. Each default is a plain file name stored as
   * a STRING item.
   */
  FILENAME_ATTENTIE_REMMEND("ORBIT_attentiecurve_R.cfg"),
  FILENAME_ALARM_NIET_REMMEND("ORBIT_alarmcurve_NR.cfg"),
  FILENAME_ALARM_REMMEND("ORBIT_alarmcurve_R.cfg");

  private final ConfigType type;
  private final Value defaultValue;


  /**
   * The Java type of each default literal picks the constructor and so the ConfigType. The GPS
   * offsets are written as 0.0 and therefore are DOUBLE; writing 0 would make them INT.
   */
  MaterieelConfigurationOrm(final String stringDefaultValue) {
    this.type = ConfigType.STRING;
    this.defaultValue = new StringValue(stringDefaultValue);
  }

  MaterieelConfigurationOrm(final boolean booleanDefaultValue) {
    this.type = ConfigType.BOOLEAN;
    this.defaultValue = new BooleanValue(booleanDefaultValue);
  }

  /**
   * The GPS offsets and the KOP_AFSTAND_CORRECTIE_* values come here because their literals carry
   * a decimal point.
   */
  MaterieelConfigurationOrm(final double doubleDefaultValue) {
    this.type = ConfigType.DOUBLE;
    this.defaultValue = new DoubleValue(doubleDefaultValue);
  }

  MaterieelConfigurationOrm(final int intDefaultValue) {
    this.type = ConfigType.INT;
    this.defaultValue = new IntegerValue(intDefaultValue);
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
