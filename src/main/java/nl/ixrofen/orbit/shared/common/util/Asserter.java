package nl.ixrofen.orbit.shared.common.util;

import java.util.Objects;

import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements various assertions that can be injected.
 */
public class Asserter {
    private static final Logger LOGGER = LoggerFactory.getLogger(Asserter.class);
    
    private final AssertFailureHandler handler;

    /**
     * Constructs a new asserter with the given handler for failed asserts.
     *
     * @param handler the custom failed assert handler
     */
    public Asserter(final AssertFailureHandler handler) {
        this.handler = handler;
    }

    /**
     * Asserts that the given test assertion is true. A failed assert will be handled by the {@link AssertFailureHandler}.
     *
     * @param shouldBeTrue   true if assert succeeded, false if failed
     * @param errorMessage   the message to report if failed
     *
     * @return true if assert is true
     */
    public boolean assertTrue(final boolean shouldBeTrue, final String errorMessage) {
        return handleAssert(shouldBeTrue, errorMessage);
    }

    /**
     * Asserts that the given test assertion is false. A failed assert will be handled by the {@link AssertFailureHandler}.
     *
     * @param shouldBeFalse   true if assert failed, false if succeeded
     * @param errorMessage   the message to report if failed
     *
     * @return true if assert is false
     */
    public boolean assertFalse(final boolean shouldBeFalse, final String errorMessage) {
        return handleAssert(!shouldBeFalse, errorMessage);
    }

    /**
     * Fails unconditionally. The failure will be handled by the {@link AssertFailureHandler}.
     *
     * @param errorMessage   the message to report
     */
    public void assertFail(final String errorMessage) {
        handleAssert(false, errorMessage);
    }

    /**
     * Asserts that the given value is not null. A failed assert will be handled by the {@link AssertFailureHandler}.
     *
     * @param value   tested value, fails it the value is null
     * @param name   name/name of the value asserted
     *
     * @return true if not null, false if null
     */
    public boolean assertNotNull(final Object value, final String name) {
        return handleAssert(value != null, name + " can not be null");
    }

    /**
     * Asserts that the given values are equals. A failed assert will be handled by the {@link AssertFailureHandler}.
     *
     * @param value1   first tested value
     * @param value2   second tested value
     * @param names   names of the values compared
     *
     * @return true if equals, false if not equal
     */
    public boolean assertEquals(final Object value1, final Object value2, final String names) {
        return handleAssert(Objects.equals(value1, value2), names + " should be equal, but were: " +
                value1 + " and " + value2);
    }

    /**
     * The message is logged before the handler runs, so it is recorded even when the handler
     * throws.
     */
    private boolean handleAssert(final boolean assertSucces, final String message) {
        if (!assertSucces) {
            logError(message);

            handler.handleAssert(message);
        }
        // Returns the test result so callers can branch on a failure when the handler returns
        // normally.
        return assertSucces;
    }

    private void logError(final String message) {
        // If the system log itself throws, the message falls back to SLF4J so the failed assert is
        // not lost.
        try {
            LogFacade.logMsg(SystemLogShared.ASSERT_FAILED, message);
        }
        catch (Exception e) {
            // Sometimes stacktrace in exception is needed, SLF4J preferred approach.
            LOGGER.error("ASSERT FAILED: {}", message);
            LOGGER.error("Logging ASSERT to system log: {}", e);
        }
    }

    /**
     * Handler for failed asserts.
     */
    @FunctionalInterface
    protected interface AssertFailureHandler {
        /**
         * Called once per failed assert, after the failure has been logged.
         */
        void handleAssert(String message);
    }
}
