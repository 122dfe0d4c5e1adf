package nl.ixrofen.orbit.shared.common.application;

import nl.ixrofen.orbit.shared.common.threads.OrbitScheduler;
import nl.ixrofen.orbit.shared.common.util.ExitCode;

/**
 * Replaces the exit handler of {@link SystemExitHandler}, so that an exit in a test records its code
 * instead of ending the JVM.
 */
public final class ExitHandlerForTests {

    private ExitHandlerForTests() {
    }

    /**
     * exit and halt do nothing here. SystemExitHandler keeps the code for exitCode(), and the test
     * JVM keeps running.
     */
    public static void install() {
        SystemExitHandler.replaceHandlerForTesting(new SystemExitHandler.ExitHandler() {
            @Override
            protected void exit(final ExitCode exitCode) {
                // recorded by SystemExitHandler
            }

            @Override
            protected void halt() {
                // no halt in tests
            }
        }, OrbitScheduler.newSingleThreadScheduledExecutor("HALT-test"));
    }

    public static ExitCode exitCode() {
        return SystemExitHandler.getActualExitCode();
    }

    /**
     * Call this after each test, as OrmRestTest does in stop().
     */
    public static void reset() {
        SystemExitHandler.resetAfterTest();
    }
}
