/*
 * Runs the remcurve check for the monitored sein each cycle and stores a RemcurveBewakingResult on
 * a copy of the BewakingData. It evaluates only while a monitored ESBS exists, the position is in
 * the sein zone, the train is moving and the stopbord condition has not yet been met. Otherwise
 * the result is GEEN without curves. Once the stopbord condition is met, checking is suspended
 * until the monitored ESBS changes.
 */
package nl.ixrofen.orbit.orm.bewaking.remcurve;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.common.util.FormatUtil;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RemcurveBewaking Implementation class.
 */
public class RemcurveBewaking implements Pipe<BewakingData> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RemcurveBewaking.class);

    private static final String STOPCONDITIE_STOPPED = "STOPPED";
    private static final String STOPCONDITIE_NOFIX = "NOFIX";

    private final RemcurveEvaluator remcurves;

    /**
     * Latched per sein: set by checkStopbord and cleared only by resetSein when the monitored ESBS
     * changes.
     */
    private boolean stoppedForStopbord = false;

    /**
     * Constructor for RemcurveBewaking class.
     *
     * @param remcurves the remcurves to operate on.
     */
    public RemcurveBewaking(final RemcurveEvaluator remcurves) {
        this.remcurves = remcurves;
    }

    @Override
    public BewakingData process(final BewakingData bewakingData) {
        LOGGER.debug("Executing remcurve algorithm");

        PositionToSeinData position = bewakingData.getPositionToSeinData();
        RemcurveBewakingResult result = new RemcurveBewakingResult(BewakingSignal.GEEN);

        if (bewakingData.hasBewaaktEsbs()) {

            // The reset comes before the zone check, so a new sein is evaluated in the same cycle.
            if (bewakingData.getBewaaktEsbs().isEsbsChanged()) {
                resetSein();
            }
            if (position.isInSeinZone() && !stoppedForStopbord) {
                if (bewakingData.isMoving()) {
                    result = doRemcurveBewaking(bewakingData);
                }
                // Checked even when standing still. Because of the latch, the stopbord log entry
                // is written once per sein.
                checkStopbord(bewakingData, position);
            }
        }

        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setRemcurveBewakingResult(result)
                .build();
    }

    private void checkStopbord(final BewakingData bewakingData, final PositionToSeinData position) {
        if (position.isStoppedForStopbord()) {
            stoppedForStopbord = true;
            // Logs STOPPED when the position is known and NOFIX otherwise, followed by the sein id
            // and the formatted distance.
            LogFacade.logMsg(SystemLogOrm.STOPBORD_STOPCONDITIE_VOLDAAN,
                    new String[]{bewakingData.isPositionKnown() ? STOPCONDITIE_STOPPED : STOPCONDITIE_NOFIX,
                    bewakingData.getBewaaktEsbs().getEsbs().getSein().getSeinId().toSingleString(),
                    FormatUtil.formatDistance(position.getDistanceToSein())});
        }
    }

    private void resetSein() {
        LOGGER.info("Reset remcurve bewaking");
        stoppedForStopbord = false;
    }

    private RemcurveBewakingResult doRemcurveBewaking(final BewakingData bewakingData) {
        final PositionToSeinData position = bewakingData.getPositionToSeinData();
        final NavigatieData navigatieData = bewakingData.getInputData().getNavigatieData();
        RemcurveBewakingResult rawRemcurveResult = remcurves.evaluateRemcurve(
                navigatieData.getSnelheid(), position.getDistanceToSein(), navigatieData.isRemmend());

        BewakingSignal remcurveSignal = BewakingSignal.GEEN;
        // The signal counts only while approaching the sein and not too close to it. The curve
        // points are passed on regardless; for example, when moving away the signal is GEEN but
        // both curves stay set.
        if (position.isApproachingSein() && !position.isTooCloseToSein()) {
            remcurveSignal = rawRemcurveResult.getSignal();
        }

        return new RemcurveBewakingResult(remcurveSignal,
                rawRemcurveResult.getAttentieRemcurve(),
                rawRemcurveResult.getAlarmRemcurve());
    }
}
