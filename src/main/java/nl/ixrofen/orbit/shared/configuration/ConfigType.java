package nl.ixrofen.orbit.shared.configuration;

/**
 * The data types a config item can have
 */
public enum ConfigType {

    /**
     * One type per Value accessor: asString, asInt, asBoolean, asDouble, asLogMessage.
     */
    STRING,
    INT,
    BOOLEAN,
    DOUBLE,
    LOG_MESSAGE

}
