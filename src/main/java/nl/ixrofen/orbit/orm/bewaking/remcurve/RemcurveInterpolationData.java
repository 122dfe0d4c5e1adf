/*
 * Immutable pair holding a distance in meters and the speed in m/s that a remcurve gives there;
 * the evaluator compares train speed against that speed.
 */
package nl.ixrofen.orbit.orm.bewaking.remcurve;

public class RemcurveInterpolationData {

    private final double distanceInM;
    private final double speedMeterSec;

    public RemcurveInterpolationData(final double distanceInM, final double speedMeterSec) {
        this.distanceInM = distanceInM;
        this.speedMeterSec = speedMeterSec;
    }

    public double getDistanceInM() {
        return distanceInM;
    }

    public double getSpeedMeterSec() {
        return speedMeterSec;
    }
}
