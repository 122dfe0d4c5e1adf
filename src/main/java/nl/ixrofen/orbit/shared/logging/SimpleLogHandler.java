package nl.ixrofen.orbit.shared.logging;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * This class provides a functionality to log the logmessages to the given logger. No messages enumeration
 * is used. logformat wil be: logname|parameter1~parameter2~....
 */
public class SimpleLogHandler implements LogDestinationHandler {

    private final Logger logger;
    private final boolean enabled;

    public SimpleLogHandler(final Logger logger) {
        this.logger = logger;
        this.enabled = true;
    }

    public SimpleLogHandler(final Logger logger, final boolean enabled, final String loggerName) {
        this.logger = logger;
        this.enabled = enabled;
        // Logged at construction so the log shows whether this destination is on, even when it is
        // disabled.
        logger.info("{} is {}", loggerName, enabled ? "actief" : "inactief");
    }

    @Override
    public void processLogMessage(final LogLineDetails logLineDetails) {
        // A disabled handler drops every line without logging anything.
        if (!enabled) {
            return;
        }

        // Example: name SYSTEEM_START with params a and b gives SYSTEEM_START|a~b. With no params
        // it gives SYSTEEM_START|.
        String message = logLineDetails.getLogName()
            + LogHandler.LOG_SEPARATOR
            + StringUtils.join(logLineDetails.getParams(), LogHandler.PARAM_SEPARATOR);

        this.logger.info(message);
    }

}
