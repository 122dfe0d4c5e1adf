package nl.ixrofen.orbit.shared.logging;

/**
 * Interface for the handlers based on the {@link nl.ixrofen.orbit.shared.configuration.LogDestination}s.
 */
public interface LogDestinationHandler {

    /**
     * Called for each destination listed for a message that has a handler registered for it.
     */
    void processLogMessage(LogLineDetails logLineDetails);
}
