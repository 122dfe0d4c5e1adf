package nl.ixrofen.orbit.shared.common.application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.ixrofen.orbit.shared.common.threads.OrbitScheduler;
import nl.ixrofen.orbit.shared.common.threads.RobustScheduledExecutorService;
import nl.ixrofen.orbit.shared.common.util.ExitCode;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class will shutdown the Java virtual Machine (JVM).
 * It is recommended to always use this class to request an exit (or halt) of the application,
 * because this class makes sure that all 'stop' functions are executed (if the exit is not forced and performed
 * by a hard halt of JVM)
 */
public class SystemExitHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(SystemExitHandler.class);
	/**
	 * In seconds: 300 s is 5 minutes.
	 */
	private static final long DEFAULT_HALT_TIMEOUT = 300; // 5 min as 'last resort'.
	/**
	 * Guards that at most one halt task is ever scheduled, until resetAfterTest clears it.
	 */
	private static final AtomicBoolean HALT_SCHEDULED = new AtomicBoolean(false);
	/**
	 * Shared by exit and reboot, so whichever is requested first wins and every later exit or
	 * reboot call is ignored.
	 */
	private static final AtomicBoolean APPLICATION_SHUTDOWN_SCHEDULED = new AtomicBoolean(false);
	private static ExitHandler exitHandler = new ExitHandler();
	private static RobustScheduledExecutorService haltScheduler = OrbitScheduler.newSingleThreadScheduledExecutor("HALT-scheduler");
	private static long haltTimeout = DEFAULT_HALT_TIMEOUT; // seconds
	private static SystemRebootHandler systemRebootHandler;
	private static boolean isReboot = false;

	// Used by unit tests to see which exit-code was used.
	private static volatile ExitCode actualExitCode = ExitCode.UNKNOWN;

	/**
	 * Returns the actual exit code that was used
	 *
	 * @return the exit code or UNKNOWN of no exit-code was used (yet).
	 */
	protected static ExitCode getActualExitCode() {
		return actualExitCode;
	}

	/**
	 * Class for handling the exit explicitly allowing unit testing;
	 * by default it does the actual exit/halt
	 */
	protected static class ExitHandler {
		private final List<Runnable> stopFunctions = new ArrayList<>();

		/**
		 * Exist using the {@link System#exit(int)} call
		 */
		protected void exit(final ExitCode exitCode) {
			System.exit(exitCode.getExitCode());  // NOSONAR
		}

		/**
		 * Exist using the {@link java.lang.Runtime#halt} call
		 */
		protected void halt() {
			// halt skips shutdown hooks, so neither ShutdownHook nor the stop functions run.
			Runtime.getRuntime().halt(ExitCode.HALT.getExitCode());
		}

		/**
		 * Register a function to be executed when stopping the application
		 *
		 * @param stopFunction the function to register
		 */
		protected void registerStopFunction(final Runnable stopFunction) {
			synchronized (stopFunctions) {
				stopFunctions.add(stopFunction);

			}
		}

		/**
		 * Execute all registered stop functions
		 */
		protected void runStopFunctions() {
			synchronized (stopFunctions) {
				LOGGER.info("Running '{}' stop functions.", stopFunctions.size());
				// The functions run concurrently in no defined order, so they must not depend on
				// each other. The lock is held throughout, so registrations from other threads
				// wait until all have finished.
				stopFunctions.parallelStream().forEach(Runnable::run);
				LOGGER.info("Running stop functions finished.");
			}

		}
	}

	private SystemExitHandler() {
	}

	protected static void replaceHandlerForTesting(final ExitHandler newExitHandler, final RobustScheduledExecutorService newScheduler) {
		exitHandler = newExitHandler;
		haltScheduler = newScheduler;
	}

	protected static void resetAfterTest() {
		exitHandler = new ExitHandler();
		haltScheduler = OrbitScheduler.newSingleThreadScheduledExecutor("HALT-scheduler");
		HALT_SCHEDULED.set(false);
		APPLICATION_SHUTDOWN_SCHEDULED.set(false);

		actualExitCode = ExitCode.UNKNOWN;
		haltTimeout = DEFAULT_HALT_TIMEOUT;

		systemRebootHandler = null;
	}

	/**
	 * set the reboot handler for doing a reboot insted of a system exit when reboot is called
	 *
	 * @param systemRebootHandler the {@link SystemRebootHandler}
	 */
	public static void setSystemRebootHandler(final SystemRebootHandler systemRebootHandler) {
		SystemExitHandler.systemRebootHandler = systemRebootHandler;
	}

	/**
	 * Update the timeout value after which the application will be forced to exit without allowing any operation anymore
	 * (normal exit or reboot)
	 *
	 * @param timeout the value in seconds
	 */
	public static void updateForcedExitTimeout(final long timeout) {
		// Only positive timeouts are accepted.
		if (timeout > 0) {
			// Only affects halts scheduled after this call; an already scheduled halt keeps its
			// original delay.
			haltTimeout = timeout;
		}
	}

	/**
	 * Given 'timeout' seconds, exit the system.
	 */
	public static void scheduleForcedExit() {
		if (!HALT_SCHEDULED.getAndSet(true)) {
			// haltTimeout is read now, when the task is scheduled.
			haltScheduler.schedule(() -> exitHandler.halt(), haltTimeout, TimeUnit.SECONDS);
		}
	}

	/**
	 * Exit the system by calling {@link System#exit(int)}
	 * and always schedule a halt after a predefined amount of time
	 *
	 * @param exitCode the exit code
	 */
	public static void exit(final ExitCode exitCode) {
		if (!APPLICATION_SHUTDOWN_SCHEDULED.getAndSet(true)) {
			LOGGER.info("Exit application with exit code {}({})", exitCode, exitCode.getExitCode());
			// Lets shutdown code see isExit() as true.
			isReboot = false;
			// Scheduled before System.exit, which blocks while shutdown hooks run; if a hook
			// hangs, the halt still ends the process.
			scheduleForcedExit();
			// Set before exiting so logExit in the shutdown hook reports this code and not
			// UNKNOWN.
			actualExitCode = exitCode;
			exitHandler.exit(exitCode);
		}
	}

	/**
	 * Reboot the systeem if possible else use
	 * {@link SystemExitHandler#exit(ExitCode)} as a fallback<br>
	 * and always schedule a halt after a predefined amount of time
	 *
	 * @param exitCode the exit code
	 */
	public static void reboot(final ExitCode exitCode) {
		if (systemRebootHandler != null) {
			if (!APPLICATION_SHUTDOWN_SCHEDULED.getAndSet(true)) {
				LOGGER.info("Reboot the system with exit code {}({})", exitCode, exitCode.getExitCode());
				// Set before rebooting so stop functions can tell through isExit() that this is a
				// reboot.
				isReboot = true;
				scheduleForcedExit();
				actualExitCode = exitCode;
				systemRebootHandler.reboot();
			}

		} else {
			exit(exitCode);
		}
	}

	/**
	 * Log the exit on the System log
	 */
	public static void logExit() {
		LogFacade.logMsg(SystemLogShared.SYSTEEM_EXIT, actualExitCode.toString());
	}

	/**
	 * Register a function to be executed when stopping the application (or rebooting)
	 *
	 * @param stopFunction the function to register
	 */
	public static void registerStopFunction(final Runnable stopFunction) {
		exitHandler.registerStopFunction(stopFunction);
	}

	/**
	 * Execute all registered stop functions
	 */
	public static void runStopFunctions() {
		exitHandler.runStopFunctions();
	}

	/**
	 * Check if this is an 'exit' and not a 'reboot'
	 *
	 * @return true if this is an 'exit' else 'reboot'
	 */
	public static boolean isExit() {
		return !isReboot;
	}

}
