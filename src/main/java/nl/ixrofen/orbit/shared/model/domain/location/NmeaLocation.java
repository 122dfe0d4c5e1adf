/*
 * Immutable record of one position report that keeps the raw text of latitude, longitude, speed
 * and course next to their numeric values. The constructor stores both forms as given, without
 * parsing or cross-checking them, so the caller must keep them consistent. The class does not
 * override equals or hashCode, so two instances compare by identity even when all their fields are
 * equal.
 */
package nl.ixrofen.orbit.shared.model.domain.location;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class NmeaLocation {
    private final String rawLatitude;
    private final String rawLongitude;
    private final String rawSpeed;
    private final String rawCourse;
    /**
     * Numeric counterparts of the raw strings above; as primitives they cannot be null, unlike the
     * raw fields.
     */
    private final double latitudeDecimal;
    private final double longitudeDecimal;
    private final double speedMetersSecond;
    private final double course;

    public NmeaLocation(final String rawLatitude,
                        final String rawLongitude,
                        final String rawSpeed,
                        final String rawCourse,
                        final double latitudeDecimal,
                        final double longitudeDecimal,
                        final double speedMetersSecond,
                        final double course) {
        this.rawLatitude = rawLatitude;
        this.rawLongitude = rawLongitude;
        this.rawSpeed = rawSpeed;
        this.rawCourse = rawCourse;
        this.latitudeDecimal = latitudeDecimal;
        this.longitudeDecimal = longitudeDecimal;
        this.speedMetersSecond = speedMetersSecond;
        this.course = course;
    }

    /**
     * The getters are final, so a subclass cannot change what they return.
     */
    public final String getRawLatitude() {
        return rawLatitude;
    }

    public final String getRawLongitude() {
        return rawLongitude;
    }

    public final String getRawSpeed() {
        return rawSpeed;
    }

    public final String getRawCourse() {
        return rawCourse;
    }

    public final double getLatitudeDecimal() {
        return latitudeDecimal;
    }

    public final double getLongitudeDecimal() {
        return longitudeDecimal;
    }

    public final double getSpeedMetersSecond() {
        return speedMetersSecond;
    }

    public final double getCourse() {
        return course;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
