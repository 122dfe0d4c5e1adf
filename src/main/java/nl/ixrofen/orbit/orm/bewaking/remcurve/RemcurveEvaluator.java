package nl.ixrofen.orbit.orm.bewaking.remcurve;

public interface RemcurveEvaluator {

    /**
     * Evaluates the remcurves with the supplied parameters.
     *
     * @param speed current speed of the train, in m/s
     * @param distanceToSeinInM current distance to the sein, in meters
     * @param remmenActief whether train is braking.
     *
     * @return Evaluates the remcurves and returns the correct result.
     */
    RemcurveBewakingResult evaluateRemcurve(double speed, double distanceToSeinInM, boolean remmenActief);

    /**
     * Distance in meters that the non-braking alarm remcurve gives for a speed in m/s; the
     * implementation ignores braking.
     */
    double getAlarmDistanceInMBySpeed(double speedMeterSec);
}
