package nl.ixrofen.orbit.shared.logging;

import ch.qos.logback.classic.LoggerContext;

import java.util.Collections;
import java.util.Map;

import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.LogDestination;
import nl.ixrofen.orbit.shared.configuration.LogMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to manage {@link Logger} instances for implementing classes.
 * Per {@link LogDestination} there is at most 1 {@link Logger} instance, implementations are provided by the
 * {@link LogDestinationHandler}.
 * This class itself only provides the unified logging method based on the {@link nl.ixrofen.orbit.shared.configuration.LogMessage}
 * keys which finds the
 * {@link nl.ixrofen.orbit.shared.configuration.LogMessage} value objects with the logging metadata.
 */
public abstract class LogHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogHandler.class);

    // Characters used as separators in the formatted log line
    protected static final String LOG_SEPARATOR = "|";
    protected static final String PARAM_SEPARATOR = "~";

    /**
     * When true and the JVM runs with assertions, a logging error fails an assert; otherwise it is
     * only logged.
     */
    private boolean assertsEnabled = true;
    /**
     * Volatile so a stop from a shutdown thread is seen by threads still logging.
     */
    private volatile boolean loggingStopped = false;

    protected Map<LogDestination, LogDestinationHandler> logDestinationHandlers;

    /**
     * Function to init the class, may only be called on sub classes.
     *
     * @param logDestinationHandlers the {@link LogDestinationHandler}s
     */
    public final void setLogDestinationHandlers(final Map<LogDestination, LogDestinationHandler> logDestinationHandlers) {
        // This is a read-only view, not a copy, so later changes to the caller's map still show
        // through.
        this.logDestinationHandlers = Collections.unmodifiableMap(logDestinationHandlers);
    }

    protected abstract void initSystemLogRedirection();

    /**
     * Generic method to create a formatted log line based on the {@link nl.ixrofen.orbit.shared.configuration.LogMessage} data for
     * the specified
     * log key.
     *
     * @param logMsg the log key
     * @param params the dynamic message parameter values
     * @param <E>    the log key class, must be enum and implement the ConfigItemEnum
     */
    public <E extends Enum<?> & ConfigItemEnum> void logMsg(final E logMsg, final String... params) {
        // Config and state errors never reach the caller; they are logged and, with asserts
        // active, fail an assert.
        try {
            LogMessage logMessage = ConfigFacade.getLogMessageValue(logMsg);
            // The count is checked even after logging stopped. With asserts inactive, a mismatched
            // message is still dispatched.
            validateNumberOfParameters(logMessage, params);

            if (!loggingStopped) {
                processLogMessage(logMsg, logMessage, params);
            }
        } catch (UnsupportedOperationException uoe) {
            assertLogError("UnsupportedOperationException during logging", uoe);
        } catch (IllegalStateException ise) {
            assertLogError("IllegalStateException during logging", ise);
        }
    }

    private <E extends Enum<?> & ConfigItemEnum> void processLogMessage(final E logMsg,
                                                                        final LogMessage logMessage,
                                                                        final String[] params) {
        // Destinations without a registered handler are skipped; each handled destination gets its
        // own LogLineDetails.
        for (LogDestination destination : logMessage.getDestinations()) {
            if (logDestinationHandlers.containsKey(destination)) {
                logDestinationHandlers.get(destination).processLogMessage(
                    new LogLineDetails(logMsg.toString(), logMessage, params)
                );
            }
        }
    }

    /**
     * Set a new log destination handler for the optional logger handler.
     *
     * @param destination      the log destination
     * @param replacingHandler the new handler for the destination
     */
    public void setOptionalLogDestinationHandler(final LogDestination destination,
                                                 final LogDestinationHandler replacingHandler) {
        LogDestinationHandler currentHandler = logDestinationHandlers.get(destination);
        // Only an OptionalLogDestinationHandler accepts a replacement. Other types, or no handler
        // at all (null fails instanceof), only produce a warning.
        if (currentHandler instanceof OptionalLogDestinationHandler) {
            OptionalLogDestinationHandler optionalHandler
                = (OptionalLogDestinationHandler) currentHandler;
            optionalHandler.setWrappedHandler(replacingHandler);
        } else {
            LOGGER.warn("Trying to set optional logger for {} but its type does not support replacement", destination);
        }
    }

    /**
     * Stop logging from this point on (in this instance/JVM).
     * Might be used during shutdown when the original logger is no longer ready to receive logs but the modules you call
     * might still try to log.
     * <p>
     * Implementations might use this to:
     * <UL>
     * <LI>block next log calls with specific warning not to use further</LI>
     * <LI>modify log back to a simple version that only logs minimal messages to STDOUT</LI>
     * <LI>no longer log to specific logger as the running shutdown might interfere with the sequence or reliability of the
     * shutdown logging lines</LI>
     * </UL>
     */
    public void stopAndCloseLogging() {
        // The flag is set before closing so other threads stop dispatching as soon as possible.
        loggingStopped = true;
        closeLogging();
    }

    /**
     * Stops the whole logback context, so every logger in the JVM stops, not only this handler's.
     * The cast requires logback as the SLF4J binding.
     */
    static void closeLogging() {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        loggerContext.stop();
    }

    private void validateNumberOfParameters(final LogMessage msg, final String[] params) {
        if (params.length != msg.getNumberOfParameters()) {
            assertLogError("Wrong number of Parameters");
        }
    }

    /**
     * Enable or disable the asserts.
     *
     * @param enabled true to enable (default), call with false to disable
     */
    protected void enableAsserts(final boolean enabled) {
        this.assertsEnabled = enabled;
    }

    private void assertLogError(final String message) {
        // The exception gives the error log a stack trace of the call site.
        assertLogError(message, new IllegalArgumentException(message));
    }

    protected final void assertLogError(final String message, final Throwable stacktrace) {
        LOGGER.error(message, stacktrace);
        // Throws AssertionError only with JVM assertions on and assertsEnabled true; the error is
        // logged first either way.
        assert !assertsEnabled : message;
    }

}
