package nl.ixrofen.orbit.shared.logging;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides an indirect functionality (via the SLF4J framework) to log the log messages via the Log/Back logger.
 * <p>
 * Logging happens with the level INFO and no exceptions are thrown, problems are logged by this class.
 * </p>
 *
 * @see SimpleLogHandler
 */
public class Slf4JHandler implements LogDestinationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(Slf4JHandler.class);

    private final Logger destinationLogger;
    private final boolean logMessageInformation;

    public Slf4JHandler(final Logger destinationLogger, final boolean logMessageInformation) {
        this.destinationLogger = destinationLogger;
        this.logMessageInformation = logMessageInformation;
    }

    @Override
    public void processLogMessage(final LogLineDetails logLineDetails) {
        // Both separators are stripped from the parameters first, so the line can be split back on
        // them.
        String[] removedReservedParams = removeReservedCharacters(logLineDetails.getParams());
        // Layout: name, LOG_SEPARATOR, then the parameters joined by PARAM_SEPARATOR, optionally
        // followed by LOG_SEPARATOR and the message text.
        String message = logLineDetails.getLogName()
            + LogHandler.LOG_SEPARATOR
            + StringUtils.join(removedReservedParams, LogHandler.PARAM_SEPARATOR);
        if (logMessageInformation) {
            message = message + LogHandler.LOG_SEPARATOR + logLineDetails.getMessageInformation().getMessage();
        }
        // Always logged at INFO.
        destinationLogger.info(message);
    }

    /**
     * Removes the separator characters used in the log messages from the parameters, so that
     * the formatted log line stays parsable.
     *
     * @param params the original parameter values to the reported log message
     *
     * @return the parameters without the reserved characters
     */
    protected String[] removeReservedCharacters(final String[] params) {
        // Fills a new array; the caller's array is not modified.
        String[] processedParams = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            String removedReservedChars;
            // Null parameters pass through unchanged; StringUtils.join renders them as empty.
            if (params[i] != null && (params[i].contains(LogHandler.LOG_SEPARATOR) || params[i].contains(LogHandler.PARAM_SEPARATOR))) {
                LOGGER.warn(
                    "Reserved character(s) '{}' and/or '{}' used in log message '{}' parameter value",
                    LogHandler.LOG_SEPARATOR,
                    LogHandler.PARAM_SEPARATOR,
                    params[i]
                );
                // The separators are removed, not replaced, so the value gets shorter, and a
                // warning is logged each time.
                String removedLogSeparators = params[i].replace(LogHandler.LOG_SEPARATOR, "");
                removedReservedChars = removedLogSeparators.replace(LogHandler.PARAM_SEPARATOR, "");
            } else {
                removedReservedChars = params[i];
            }
            processedParams[i] = removedReservedChars;
        }
        return processedParams;
    }

}
