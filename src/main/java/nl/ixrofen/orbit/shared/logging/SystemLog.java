package nl.ixrofen.orbit.shared.logging;

import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;

/**
 * Marker interface for the log config enum class used to differentiate the configuration (log messages).
 * Each module implements this interface with a bespoke config enum class.
 * Code uses this marker interface to get a reference to all SystemLog messages.
 */
public interface SystemLog extends ConfigItemEnum {

}
