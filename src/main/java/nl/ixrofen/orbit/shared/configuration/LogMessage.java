/*
 * Holds one configured log message: its text, the number of parameters it expects and the set of
 * destinations it goes to. The destination set is copied both in the constructor and in the
 * getter, so a caller cannot change the stored set.
 */
package nl.ixrofen.orbit.shared.configuration;

import java.util.EnumSet;

/**
 * Container for a logging message (with parameters)
 */
public class LogMessage {

    private final String message;
    private final int numberOfParameters;
    private final EnumSet<LogDestination> destinations;
    
    public LogMessage(final String message, final int numberOfParameters, final EnumSet<LogDestination> destinations) {
        this.message = message;
        this.numberOfParameters = numberOfParameters;
        this.destinations = EnumSet.copyOf(destinations);
    }
    
    public String getMessage() {
        return message;
    }
    
    public int getNumberOfParameters() {
        return numberOfParameters;
    }
    
    public EnumSet<LogDestination> getDestinations() {
        return EnumSet.copyOf(destinations);
    }

    @Override
    @SuppressWarnings("nls")
    public String toString() {
        // Renders the destinations first, then the parameter count, then the text, separated by
        // commas.
        return destinations + "," + numberOfParameters + "," + message;
    }
    
    
}
