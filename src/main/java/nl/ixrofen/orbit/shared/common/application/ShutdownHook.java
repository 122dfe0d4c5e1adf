/*
 * Runs the application's shutdown sequence on a dedicated thread registered as a JVM shutdown
 * hook: it arms the forced halt, writes the exit to the system log, stops logging, runs the
 * registered stop functions, runs sync, then calls the application's own shutdown.
 * attachShutdownHook must be called for any of this to run at JVM exit.
 */
package nl.ixrofen.orbit.shared.common.application;

import java.io.IOException;

import nl.ixrofen.orbit.shared.common.util.ProcessExecutor;
import nl.ixrofen.orbit.shared.logging.LogFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shutdown hook for cleanly shutting down the application.
 */
public class ShutdownHook {
	private static final Logger LOGGER = LoggerFactory.getLogger(ShutdownHook.class);

	private static final String THREADNAME = "ShutdownHook";
	private final Runnable shutdownFunction = this::shutdown;
	/**
	 * Initialized after shutdownFunction, since field initializers run in declaration order;
	 * detach removes this same thread instance.
	 */
	protected final Thread shutdownHookThread = new Thread(shutdownFunction, THREADNAME);
	protected static final String SYNC_COMMAND = "sync";

	protected final ApplicationShutdown applicationShutdown;
	private final ProcessExecutor processExecutor;

	public ShutdownHook(final ApplicationShutdown applicationShutdown) {
		this(applicationShutdown, new ProcessExecutor());
	}

	public ShutdownHook(final ApplicationShutdown applicationShutdown, final ProcessExecutor processExecutor) {
		this.applicationShutdown = applicationShutdown;
		this.processExecutor = processExecutor;
	}

	public void attachShutdownHook() {
		Runtime.getRuntime().addShutdownHook(shutdownHookThread);
	}

	public void detachShutdownHook() {
		Runtime.getRuntime().removeShutdownHook(shutdownHookThread);
	}

	public void shutdown() {
		// Armed first so that a later step that hangs still ends in a halt after the timeout.
		SystemExitHandler.scheduleForcedExit();
		SystemExitHandler.logExit();
		LogFacade.stopLogging();
		SystemExitHandler.runStopFunctions();
		executeCommand(SYNC_COMMAND);
		// The constructor accepts null, so the application step is optional.
		if (null != applicationShutdown) {
			applicationShutdown.shutdownApplication();
		}
	}

	protected void executeCommand(final String... command) {
		try {
			processExecutor.executeCommand(command);
		} catch (IOException | InterruptedException exception) {
			LOGGER.error("Exception when executing command {}: ", command, exception);  // NOSONAR
			if (exception instanceof InterruptedException) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
		}
	}

	protected Runnable getShutdownFunction() {
		return shutdownFunction;
	}
}
