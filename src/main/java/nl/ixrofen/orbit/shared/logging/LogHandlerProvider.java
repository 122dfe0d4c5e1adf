package nl.ixrofen.orbit.shared.logging;

/**
 * Interface for returning a LogHandler instance to use for injecting implementations of a modular application.
 * This avoids having to use a singleton based approach for logging for the shared modules.
 */
public interface LogHandlerProvider {

    /**
     * Lets shared modules get a handler injected instead of using LogFacade's static one.
     */
    LogHandler getLogHandler();

}
