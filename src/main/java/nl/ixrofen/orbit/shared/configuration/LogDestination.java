package nl.ixrofen.orbit.shared.configuration;

/**
 * Enum to provide distinct destinations in a log message
 */
public enum LogDestination {
    
    /**
     * These names must match config text exactly, since parsing is case-sensitive.
     */
    SYSTEM,
    WAL,
    BERICHTEN,
    BERICHTEN_ORM,
    GPS
    ;

}
