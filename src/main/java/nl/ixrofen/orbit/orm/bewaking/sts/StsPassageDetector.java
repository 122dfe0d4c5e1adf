/*
 * Pipeline stage that flags passage of the guarded sein (STS) on navigation updates. Two per-sein
 * flags drive it: whether the train has been seen approaching inside the sein zone, and whether it
 * stopped for a stopbord. Both are cleared when the guarded Esbs changes. A passage is reported
 * when the train was approaching earlier, is no longer approaching, is within the configured
 * detection distance, is moving, and has not stopped for a stopbord. Non-navigation input, a
 * missing Esbs or an Esbs timeout pass through with the passage flag false.
 */
package nl.ixrofen.orbit.orm.bewaking.sts;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.InputType;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StsPassageDetector implements Pipe<BewakingData> {

    private static final Logger LOGGER = LoggerFactory.getLogger(StsPassageDetector.class);

    /**
     * Once set, this stays true until the sein changes, so it suppresses passage detection for the
     * rest of this sein.
     */
    private boolean stoppedForStopbord = false;

    /**
     * Arms detection; nothing clears it after a reported passage, so true is returned on every
     * later update that still meets the conditions.
     */
    private boolean hasApproachedSein = false;

    @Override
    public BewakingData process(BewakingData bewakingData) {
        //remove sts if EsbsTimeOut
        if (bewakingData.getInputData().isEsbsTimeout() || bewakingData.getBewaaktEsbs().getEsbs() == null) {
            // This returns before the change check, so a sein change arriving on a timeout or
            // missing-Esbs update does not reset the flags.
            return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData).setStsPassage(false).build();
        } else {

            // The reset runs before the input-type check, so a sein change on any input type
            // clears both flags.
            if (bewakingData.getBewaaktEsbs().isEsbsChanged()) {
                resetForNewSein();
            }

            if (bewakingData.getInputData().getChangeReason() != InputType.NAVIGATIE) {
                return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData).setStsPassage(false).build();
            } else {

                PositionToSeinData position = bewakingData.getPositionToSeinData();
                // Both conditions are required: approaching outside the sein zone does not arm
                // detection.
                if (position.isInSeinZone() && position.isApproachingSein()) {
                    hasApproachedSein = true;
                }
                return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData).setStsPassage(detemineStsPassage(bewakingData)).build();
            }
        }
    }

    /**
     * Determines whether the train has passed the sein within the detection distance while moving and not stopped
     * for a stopbord. Marks the train as stopped for a stopbord when it is within stopping distance of the stopbord
     * and is not moving or its position is unknown.
     *
     * @return true if the train has just passed the SEIN.
     */
    private boolean detemineStsPassage(BewakingData bewakingData) {
        PositionToSeinData position = bewakingData.getPositionToSeinData();
        double distanceKopToSein = position.getDistanceToSein();
        // The configured distance is read on every call, and the comparison is strict.
        boolean withinDetectionDistance = distanceKopToSein < ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.STS_PASSAGE_DETECTIE_AFSTAND_IN_M);

        // The passage check comes before stopbord marking, so a stopbord flag set in this call
        // only affects later updates.
        if (withinDetectionDistance && !stoppedForStopbord && bewakingData.isMoving() && isPassedSein(position)) {
            return true;
        }

        // Standing still or losing position within stopping distance of the stopbord both count as
        // stopped for it.
        if (position.isWithinStoppingDistanceOfStopbord() && (!bewakingData.isMoving() || !bewakingData.isPositionKnown())) {
            stoppedForStopbord = true;
        }

        // The logged passedEsbs value is only "not approaching", without the hasApproachedSein
        // condition that isPassedSein also requires.
        LOGGER.debug("No Sts: withinDistance: {} moving: {}, passedEsbs : {} hasApproached {}", withinDetectionDistance, bewakingData.isMoving(), !position.isApproachingSein(), hasApproachedSein);
        return false;
    }

    private boolean isPassedSein(PositionToSeinData position) {
        return !position.isApproachingSein() && hasApproachedSein;
    }

    private void resetForNewSein() {
        stoppedForStopbord = false;
        hasApproachedSein = false;
    }
}
