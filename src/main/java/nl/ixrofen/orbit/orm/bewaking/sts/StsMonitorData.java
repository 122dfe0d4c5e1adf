/*
 * Immutable snapshot of one STS-monitor measurement: train and sein identifiers, distance to the
 * sein, time to alarm, head location and speed. StsMonitor builds these from live or interpolated
 * values, keeps them for interpolation and minimum tracking, and logs them.
 */
package nl.ixrofen.orbit.orm.bewaking.sts;

import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

/**
 * Data structure containing the description of the currently monitored parameters.
 */
public class StsMonitorData {

    private final String treinId;
    private final String seinID;
    private final double distanceInM;
    /**
     * StsMonitor computes this as the distance left beyond the alarm curve's distance divided by
     * speed. It goes negative once inside that distance, and becomes infinite or NaN at zero
     * speed.
     */
    private final double timeToAlarmInSec;
    /**
     * Stored as the reference passed in; it is not copied.
     */
    private final RdLocation location;
    private final double speedMeterSec;

    public StsMonitorData(final String treinId, final String seinID, final double distanceInM, final double timeToAlarmInSec, final RdLocation location, final double speedMeterSec) {
        this.treinId = treinId;
        this.seinID = seinID;
        this.distanceInM = distanceInM;
        this.timeToAlarmInSec = timeToAlarmInSec;
        this.location = location;
        this.speedMeterSec = speedMeterSec;
    }

    public String getTreinId() {
        return treinId;
    }

    public String getSeinId() {
        return seinID;
    }

    public double getDistanceInM() {
        return distanceInM;
    }

    public double getTimeToAlarmInSec() {
        return timeToAlarmInSec;
    }

    public RdLocation getLocation() {
        return location;
    }

    public double getSpeedMeterSec() {
        return speedMeterSec;
    }
}
