package nl.ixrofen.orbit.shared.logging;

import java.util.Arrays;

import nl.ixrofen.orbit.shared.configuration.LogMessage;

/**
 * Data object used to pass detailed information about a specific log line to a {@link LogDestinationHandler}.
 */
public class LogLineDetails {

    private final String logName;
    private final LogMessage messageInformation;
    private final String[] params;

    public LogLineDetails(final String logName, final LogMessage msg, final String... params) {
        this.logName = logName;
        this.messageInformation = msg;
        // The array is stored as given, so a caller that changes it afterwards also changes this
        // line.
        this.params = params;
    }

    public String getLogName() {
        return logName;
    }

    public LogMessage getMessageInformation() {
        return messageInformation;
    }

    public String[] getParams() {
        // Returns a copy, so callers cannot alter the stored parameters.
        return Arrays.copyOf(params, params.length);
    }

}
