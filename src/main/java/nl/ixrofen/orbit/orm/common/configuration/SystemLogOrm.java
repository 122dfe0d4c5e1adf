/*
 * Names the ORM system-log messages, whose texts and destinations come from configuration; each
 * constant reports the LOG_MESSAGE type and the same default value.
 */
package nl.ixrofen.orbit.orm.common.configuration;

import java.util.EnumSet;

import nl.ixrofen.orbit.shared.configuration.ConfigType;
import nl.ixrofen.orbit.shared.configuration.LogDestination;
import nl.ixrofen.orbit.shared.configuration.LogMessageValue;
import nl.ixrofen.orbit.shared.configuration.Value;
import nl.ixrofen.orbit.shared.logging.SystemLog;

/**
 * SystemLog enum for configuring system logging for ORM.
 */
public enum SystemLogOrm implements SystemLog {
  ESBS,
  ESBS_TIMEOUT,
  BEWAKING_STATE_GEWIJZIGD,
  BEWAKING_VOORWAARDE_GEWIJZIGD,
  BEWAKING, AFKEURING, TIMETOSTS, MINIMUM_TIMETOSTS,
  STOPBORD_STOPCONDITIE_VOLDAAN, CABINE_STATUS,
  KOPMAKEN_START, KOPMAKEN_EIND, KEREN_START, KEREN_EIND,
  MSG_ORM_IN, MSG_ORM_OUT, MSG_ORM_ERR;

  /**
   * One shared default with placeholder text, 0 and an empty destination set, returned for every
   * constant.
   */
  protected static final LogMessageValue DEFAULT_LOG_MESSAGE = new LogMessageValue("Default message, add message to systemlog configuration", 0, EnumSet.noneOf(LogDestination.class));

  @Override
  public ConfigType getType() {
    return ConfigType.LOG_MESSAGE;
  }

  @Override
  public Value getDefaultValue() {
    return DEFAULT_LOG_MESSAGE;
  }
}
