package nl.ixrofen.orbit.shared.common.util;

import java.time.Instant;

/**
 * Time functions.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * @return the current time
     */
    public static Instant now() {
        // An instant on the UTC timeline from the system clock, with no time zone applied.
        return Instant.now();
    }
}
