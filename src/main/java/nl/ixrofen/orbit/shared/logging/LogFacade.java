package nl.ixrofen.orbit.shared.logging;

import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.LogDestination;

/**
 * Simple (singleton) wrapper for the LogHandler to make it easier to use and mock in tests.
 */
public final class LogFacade {

    /**
     * Volatile so an init or reset on one thread is seen by threads that log.
     */
    private static volatile LogHandler logHandler = null;

    private LogFacade() {
        // Fails only when assertions are enabled; being private already blocks outside
        // instantiation.
        assert false;
    }

    /**
     * Init the logging facade, must be called before any logging.
     *
     * @param handler the log handler to use
     */
    public static void initLogHandler(final LogHandler handler) {
        // A second init is rejected, so call deinitLogHandler first to swap handlers.
        if (logHandler != null) {
            throw new IllegalStateException("logHandler already initialized");
        }
        logHandler = handler;
    }

    /**
     * Reset the logging facade.
     */
    public static void deinitLogHandler() {
        assertLogHandlerNotNull();
        logHandler = null;
    }

    /**
     * Log a log message via log handler to the configured logging end points.
     *
     * @param logMsg the config log to create this log message
     * @param params the values for dynamic parameters for the log message
     * @param <E>    the log key class, must be enum and implement the ConfigItemEnum
     */
    public static <E extends Enum<?> & ConfigItemEnum> void logMsg(final E logMsg, final String... params) {
        assertLogHandlerNotNull();
        logHandler.logMsg(logMsg, params);
    }

    /**
     * Set log destination handler for the optional logger, that in specific cases might have a wrapped handler.
     * If the wrapped handler has not been set, then all messages are queued and are processed later
     * (or never, when not set).
     *
     * @param destination      the destination
     * @param replacingHandler the new handler for the destination
     */
    public static void setOptionalLogDestinationHandler(final LogDestination destination,
                                                        final LogDestinationHandler replacingHandler) {
        assertLogHandlerNotNull();
        logHandler.setOptionalLogDestinationHandler(destination, replacingHandler);
    }

    /**
     * Stop logging for the NEXT message.
     * Optionally close the resources for the logger implementation of the log handler.
     * Might close the logger for the current logger implementation.
     */
    public static void stopLogging() {
        // Also works before init or after deinit. Then only the logback context is stopped and no
        // stopped flag is set, because no handler exists.
        if (logHandler != null) {
            logHandler.stopAndCloseLogging();
        } else {
            LogHandler.closeLogging();
        }
    }

    private static void assertLogHandlerNotNull() {
        if (logHandler == null) {
            throw new IllegalStateException("logHandler not initialized");
        }
    }

    public static boolean isInitialized() {
        return logHandler != null;
    }

}
