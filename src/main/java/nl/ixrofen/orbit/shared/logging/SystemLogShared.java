/*
 * Shared log keys, each reporting itself as a log-message config item whose default is one message
 * value with zero parameters and no destinations.
 */
package nl.ixrofen.orbit.shared.logging;

import java.util.EnumSet;

import nl.ixrofen.orbit.shared.configuration.ConfigType;
import nl.ixrofen.orbit.shared.configuration.LogDestination;
import nl.ixrofen.orbit.shared.configuration.LogMessageValue;
import nl.ixrofen.orbit.shared.configuration.Value;

/**
 * Log keys for the log messages only available for the shared code/modules.
 */
public enum SystemLogShared implements SystemLog {

    SYSTEEM_START,
    SYSTEEM_EXIT,
    STARTUP_PARAMETER,
    JAVA_VERSIE,
    UNCAUGHT_EXCEPTION,
    ASSERT_FAILED,
    SYSTEM_OUT,
    SYSTEM_ERR,
    STARTEN_MISLUKT,
    ORBIT_ID,
    ORBIT_VERSIE,
    GEWIJZIGD_CONFIGURATIE_ITEM;

    /**
     * With an empty destination set, the destination loop in LogHandler has nothing to visit, so a
     * key resolved to this value writes nowhere; a call with parameters fails the parameter-count
     * check, since 1 != 0.
     */
    protected static final LogMessageValue DEFAULT_LOG_MESSAGE = new LogMessageValue(
        "Default message, add message to systemlog configuration",
        0,
        EnumSet.noneOf(LogDestination.class)
    );

    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigType getType() {
        return ConfigType.LOG_MESSAGE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Value getDefaultValue() {
        return DEFAULT_LOG_MESSAGE;
    }

}
