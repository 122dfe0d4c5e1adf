package nl.ixrofen.orbit.shared.common.util;

import java.time.Instant;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Interval class implementing a closed [from, to] interval.
 */
public class Interval {

    /**
     * Neither bound is checked for null or order. A reversed interval can be created, and
     * `isValid` reports it.
     */
    private final Instant from;
    private final Instant to;

    public Interval(final Instant from, final Instant to) {
        this.from = from;
        this.to = to;
    }

    public Instant getFrom() {
        return from;
    }

    public Instant getTo() {
        return to;
    }

    /**
     * Check if this is a valid interval. Note that from equals to is valid.
     *
     * @return true if valid, false otherwise
     */
    public boolean isValid() {
        // Valid when from is at or before to. Example: [10, 10] is valid, [10, 9] is not.
        return from.equals(to) || from.isBefore(to);
    }

    /**
     * Check if this interval contains the given instant. Note that from and to instants are included.
     *
     * @param instant instant to check
     *
     * @return true if the instant is in the interval, false otherwise
     */
    public boolean contains(final Instant instant) {
        // An invalid interval contains nothing, not even its own endpoints.
        if (isValid()) {
            return from.equals(instant) || to.equals(instant) || (instant.isAfter(from) && instant.isBefore(to));

        }

        return false;
    }

    /**
     * Check if this interval ends before the given instant ({@code [from, to] entirely before instant}).
     *
     * @param instant instant to check
     *
     * @return true if the instant is after the interval, false otherwise
     */
    public boolean isAfter(final Instant instant) {
        // True when the whole interval lies before the instant. Example: for [10, 20],
        // `isAfter(21)` is true and `isAfter(20)` is false.
        return instant.isAfter(to);
    }

    /**
     * Check if this interval starts after the given instant ({@code [from, to] entirely beyond instant}).
     *
     * @param instant instant to check
     *
     * @return true if the instant is before the interval, false otherwise
     */
    public boolean isBefore(final Instant instant) {
        // True when the whole interval lies after the instant. Example: for [10, 20],
        // `isBefore(9)` is true and `isBefore(10)` is false.
        return instant.isBefore(from);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
