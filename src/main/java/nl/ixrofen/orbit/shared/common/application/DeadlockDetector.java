package nl.ixrofen.orbit.shared.common.application;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.TimeUnit;

import nl.ixrofen.orbit.shared.common.threads.OrbitScheduler;
import nl.ixrofen.orbit.shared.common.util.ExitCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detects deadlocks (in threads) when initialized.
 * In case of a deadlock a message is written on a the logger and the application will be stopped
 */
public final class DeadlockDetector {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeadlockDetector.class);
	private static final int DEADLOCK_DETECTION_INTERVAL_IN_SEC = 60;

	private DeadlockDetector() {
	}

	/**
	 * Initialize the detector; after initialization a task will be scheduled that
	 * periodically checks for deadlocks.
	 */
	public static void initDeadlockDetector() {
		// The first check runs only after one full interval, then every 60 seconds, on a single
		// dedicated thread.
		OrbitScheduler.newSingleThreadScheduledExecutor("DeadlockDetector")
				.scheduleAtFixedRateSkipExceptions(DeadlockDetector::findAndActOnDeadlocks, DEADLOCK_DETECTION_INTERVAL_IN_SEC, DEADLOCK_DETECTION_INTERVAL_IN_SEC, TimeUnit.SECONDS);
	}

	private static void findAndActOnDeadlocks() {
		LOGGER.debug("Start deadlock detector task");
		ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
		long[] threadIds = threadBean.findDeadlockedThreads(); // Returns null if no threads are deadlocked.

		if (threadIds != null) {
			// Passing true for both flags includes the monitors and synchronizers each thread
			// holds, so the log shows which locks form the cycle.
			ThreadInfo[] infos = threadBean.getThreadInfo(threadIds, true, true);

			LOGGER.error("The following {} threads are in a deadlock:", threadIds.length);

			for (ThreadInfo ti : infos) {
				LOGGER.error("{}", ti);
			}
			// Routed through SystemExitHandler so a forced halt is scheduled; deadlocked threads
			// never finish, and stop functions that need their locks may hang until that halt.
			SystemExitHandler.exit(ExitCode.DEADLOCK_DETECTED);
		}
		LOGGER.debug("Finished deadlock detector task");
	}
}
