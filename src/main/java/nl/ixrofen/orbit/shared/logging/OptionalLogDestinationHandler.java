/*
 * Holds back log lines for one destination until a real handler is attached, then forwards them.
 * processLogMessage either passes a line to the wrapped handler or appends it to a queue;
 * setWrappedHandler stores the handler and replays the queue in arrival order before clearing it.
 * Both methods synchronize on the same lock, so no line can be appended while a replay is running.
 */
package nl.ixrofen.orbit.shared.logging;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionalLogDestinationHandler implements LogDestinationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(OptionalLogDestinationHandler.class);

    private final Object lock = new Object();
    private final List<LogLineDetails> queuedLogMessages = new ArrayList<>();
    private LogDestinationHandler wrappedHandler = null;

    @Override
    public void processLogMessage(final LogLineDetails logLineDetails) {
        synchronized (lock) {
            if (wrappedHandler != null) {
                wrappedHandler.processLogMessage(logLineDetails);
            } else {
                LOGGER.info("No wrapped handler set, queuing message: {}", logLineDetails.getLogName());
                queuedLogMessages.add(logLineDetails);
            }
        }
    }

    public void setWrappedHandler(final LogDestinationHandler handler) {
        synchronized (lock) {
            this.wrappedHandler = handler;
            LOGGER.info("Setting wrapped handler, processing {} queued messages", queuedLogMessages.size());
            if (!queuedLogMessages.isEmpty()) {
                // Replays through the handler argument; the queue is cleared only after every
                // queued line has been passed on.
                queuedLogMessages.forEach(handler::processLogMessage);
                queuedLogMessages.clear();
            }
        }
    }

}
