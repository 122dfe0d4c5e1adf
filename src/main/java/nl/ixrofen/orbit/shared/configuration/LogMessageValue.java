/*
 * Wraps a LogMessage as a configuration Value, built either from its parts or by parsing a string
 * of the form destinations|count|text, where destinations is a comma-separated list of
 * LogDestination names. Only asLogMessage returns data, and every other typed accessor throws
 * UnsupportedOperationException. Malformed input surfaces as ConfigFormatException.
 */
package nl.ixrofen.orbit.shared.configuration;

import java.util.EnumSet;

import org.apache.commons.lang3.StringUtils;

public class LogMessageValue implements Value {

    private final LogMessage value;
    
    private static final int INDEX_DESTINATION = 0;
    private static final int INDEX_NUM_PARAMS = 1;
    private static final int INDEX_MESSAGE = 2;
    
    private static final int FIELD_SIZE = 3;
    
    public LogMessageValue(final String stringValue) throws ConfigFormatException {
        this.value = parseLogMessage(stringValue);
    }
    
    public LogMessageValue(final String message, 
                           final int numberOfParameters, 
                           final EnumSet<LogDestination> destinations) {
        this.value = new LogMessage(message, numberOfParameters, destinations);
    }

    @SuppressWarnings("nls")
	private LogMessage parseLogMessage(final String stringValue) throws ConfigFormatException {
        // The limit of 3 keeps everything after the second '|' in the message, so the text may
        // itself contain '|'. Preserving all tokens keeps empty fields, so "SYSTEM||hi" gives
        // three fields with an empty count, which then fails the integer parse.
        String[] messageStrings = StringUtils.splitPreserveAllTokens(stringValue, "|", FIELD_SIZE);
        // Input with fewer than two '|' separators gives fewer fields, so "SYSTEM|2" is rejected
        // here.
        if (messageStrings.length != FIELD_SIZE) {
            throw new ConfigFormatException("Number of fields is not 3");
        }
        
        int numParams = 0;
        try {
            numParams = Integer.parseInt(messageStrings[INDEX_NUM_PARAMS]);
        } catch (NumberFormatException e) {
            throw new ConfigFormatException("Error parsing integer from: " + stringValue, e);
        }
        
        String msg = messageStrings[INDEX_MESSAGE];
        
        EnumSet<LogDestination> destination = parseDestination(messageStrings[INDEX_DESTINATION]);
        
        return new LogMessage(msg, numParams, destination);
    }

    @SuppressWarnings("nls")
	private EnumSet<LogDestination> parseDestination(final String destinationsString) throws ConfigFormatException {
        // StringUtils.split drops empty tokens, so "SYSTEM,,WAL" gives two destinations and an
        // empty field gives an empty set. Names must match the constants exactly, case included,
        // and surrounding spaces are not trimmed.
        String[] destStrings = StringUtils.split(destinationsString, ',');
        EnumSet<LogDestination> destinations = EnumSet.noneOf(LogDestination.class);
        for (String destination: destStrings ){
            try {
                // A repeated name, such as "WAL,WAL", just collapses into one entry of the set.
                destinations.add(LogDestination.valueOf(LogDestination.class, destination));
            } catch (IllegalArgumentException iae) {
                throw new ConfigFormatException("Not a valid destination: " + destination, iae);
            }
        }
        return destinations;
    }

    @Override
	@SuppressWarnings("nls")
	public boolean asBoolean() {
        throw new UnsupportedOperationException("Requested boolean for LogMessage value");
    }

    @Override
	@SuppressWarnings("nls")
	public int asInt() {
        throw new UnsupportedOperationException("Requested int for LogMessage value");
    }

    @Override
	@SuppressWarnings("nls")
	public String asString() {
        throw new UnsupportedOperationException("Requested String for LogMessage value");
    }

    @Override
	@SuppressWarnings("nls")
	public double asDouble() {
        throw new UnsupportedOperationException("Requested double for LogMessage value");
    }

    /**
     * Returns the stored instance; LogMessage copies its destination set in and out, so callers
     * cannot alter it through this reference.
     */
    @Override
    public LogMessage asLogMessage() {
        return value;
    }
    
    @SuppressWarnings("nls")
    @Override
    public String toString() {
        return value.toString();
    }
}
