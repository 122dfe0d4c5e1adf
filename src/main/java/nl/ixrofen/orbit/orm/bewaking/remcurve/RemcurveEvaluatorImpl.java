/*
 * Grades train speed against remcurves to produce an attention or alarm signal. The constructor
 * loads four curves from configured file names and the maximum measurement distance; all are held
 * in final fields, so configuration is read only once. Each evaluation uses the braking flag to
 * pick the braking or non-braking pair, reads the attention and alarm speed limits at the current
 * distance, and compares the speed against both.
 */
package nl.ixrofen.orbit.orm.bewaking.remcurve;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.MaterieelConfigurationOrm;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;

public class RemcurveEvaluatorImpl implements RemcurveEvaluator {

    // Configured maximum distance for which remcurve is checked. Distances greater than this return BewakingSignal.GEEN.
    private final double maxDistanceMeasurement;
    private final Remcurve remcurveAttentionNoBrakes;
    private final Remcurve remcurveAttentionBrakes;
    private final Remcurve remcurveAlarmNoBrakes;
    private final Remcurve remcurveAlarmBrakes;

    public RemcurveEvaluatorImpl() throws RemcurveException {
        maxDistanceMeasurement = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_MAX_AFSTAND);

        remcurveAttentionNoBrakes = new Remcurve(ConfigFacade.getStringValue(MaterieelConfigurationOrm.FILENAME_ATTENTIE_NIET_REMMEND));
        remcurveAttentionBrakes = new Remcurve(ConfigFacade.getStringValue(MaterieelConfigurationOrm.FILENAME_ATTENTIE_REMMEND));
        remcurveAlarmNoBrakes = new Remcurve(ConfigFacade.getStringValue(MaterieelConfigurationOrm.FILENAME_ALARM_NIET_REMMEND));
        remcurveAlarmBrakes = new Remcurve(ConfigFacade.getStringValue(MaterieelConfigurationOrm.FILENAME_ALARM_REMMEND));
    }

    @Override
    public RemcurveBewakingResult evaluateRemcurve(final double speed, final double distanceToSeinInM, final boolean braking) {

        final RemcurveInterpolationData attention;
        final RemcurveInterpolationData alarm;
        // Both curves are read even beyond the maximum distance, so the result carries curve data
        // even when the signal stays GEEN.
        if (braking) {
            attention = remcurveAttentionBrakes.calculateRemcurveData(distanceToSeinInM);
            alarm = remcurveAlarmBrakes.calculateRemcurveData(distanceToSeinInM);
        }
        else {
            attention = remcurveAttentionNoBrakes.calculateRemcurveData(distanceToSeinInM);
            alarm = remcurveAlarmNoBrakes.calculateRemcurveData(distanceToSeinInM);
        }

        BewakingSignal signal = BewakingSignal.GEEN;
        // The comparison is strict: a distance equal to the maximum also yields GEEN, whatever the
        // speed.
        if (distanceToSeinInM < maxDistanceMeasurement) {
            if (speed > attention.getSpeedMeterSec()) {
                signal = BewakingSignal.ATTENTIE;
            }
            // This check runs after the attention check so that alarm wins. With an attention
            // limit of 20 and an alarm limit of 25 m/s, 27 gives ALARM, 22 gives ATTENTIE, and
            // exactly 20 gives GEEN, because the comparisons are strict.
            if (speed > alarm.getSpeedMeterSec()) {
                signal = BewakingSignal.ALARM;
            }
        }

        return new RemcurveBewakingResult(signal, attention, alarm);
    }

    @Override
    public double getAlarmDistanceInMBySpeed(final double speed) {
        // This always uses the non-braking alarm curve, whatever the braking state, so
        // StsMonitor's time to alarm is based on that curve.
        return remcurveAlarmNoBrakes.calculateDistanceBySpeed(speed);
    }
}
