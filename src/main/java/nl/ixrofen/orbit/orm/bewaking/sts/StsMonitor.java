package nl.ixrofen.orbit.orm.bewaking.sts;

import java.util.ArrayList;
import java.util.List;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.InputType;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveEvaluator;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.common.util.FormatUtil;
import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the results of the STS monitor.
 *
 * While approaching a sein, it logs the time to STS at the configured distances and keeps track of the
 * minimum time to STS, which is logged when the sein changes or the train has stopped for a stopbord.
 */
public class StsMonitor implements Pipe<BewakingData> {

    private static final Logger LOGGER = LoggerFactory.getLogger(StsMonitor.class);

    /**
     * Measurements closer together than this, in meters, count as the same position. This avoids
     * dividing by a near-zero delta in interpolateSpeed.
     */
    private static final double DISTANCE_MARGIN = 0.0001;
    private final RemcurveEvaluator remcurveEvaluator;

    /**
     * Kept in configured order. The lookups assume descending values, e.g. "300|200|100", with the
     * first entry as the highest.
     */
    private final List<Integer> distances = new ArrayList<>();
    /**
     * NaN means nothing has been logged yet for the current sein.
     */
    private double lastLoggedDistance = Double.NaN;
    private StsMonitorData lastData;
    private boolean stoppedForStopbord = false;
    /**
     * Limits the minimum-time log to once per sein. Only clear() resets it.
     */
    private boolean loggedMinimumTimeToSts = false;
    /**
     * Not reset by clear(); logMinimumTimeToSts nulls it after logging it.
     */
    private StsMonitorData minimumTimeToStsData = null;

    public StsMonitor(final RemcurveEvaluator remcurveEvaluator) {
        this.remcurveEvaluator = remcurveEvaluator;
        // Read once at construction. A non-numeric entry makes Integer.parseInt throw
        // NumberFormatException here.
        distances.addAll(getStsMonitorAfstandslijst());
    }

    @Override
    public BewakingData process(BewakingData bewakingData) {
        LOGGER.debug("StsMonitor Starting execute.");

        // Runs before the early return, so sein changes and stopbord stops are handled for every
        // input type.
        seinChangedActions(bewakingData);

        // Only navigation updates with an esbs and no timeout are measured. Other updates leave
        // lastData and the logging state unchanged.
        if (bewakingData.getInputData().getChangeReason() != InputType.NAVIGATIE ||
        		bewakingData.getBewaaktEsbs().getEsbs()==null || 
        		bewakingData.isEsbsTimeout()) {
            return bewakingData;
        }

        PositionToSeinData position = bewakingData.getPositionToSeinData();
        double currDistanceInM = position.getDistanceToSein();
        double distanceToLogFor = getDistanceToLogFor(currDistanceInM);
        double speed = bewakingData.getInputData().getNavigatieData().getSnelheid();
        StsMonitorData data = createDataObject(bewakingData, speed, currDistanceInM);
        LOGGER.debug("currDistanceInM: {} | distanceToLogFor: {}", currDistanceInM, distanceToLogFor);

        // Must have previous data to actually log something. This will always be available except the first time.
        if (lastData != null && !stoppedForStopbord) {
            logTimeToSts(bewakingData, currDistanceInM, distanceToLogFor, data);
            updateMinimumTimeToSts(bewakingData, currDistanceInM, data);
        }
        lastData = data;
        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData).setStsMonitorData(lastData).build();
    }

    /**
     * Data functions based on if there's a new sein.
     *
     * If there IS: Call {@link #logMinimumTimeToSts()} and {@link #clear()}
     * If there is not, but a train has stopped for a stopbord, call {@link #logMinimumTimeToSts()}
     * If there is a new sein, clear the object.
     *
     * @param bewakingData has sein and position data to determine which logging actions needs to be done.
     */
    private void seinChangedActions(BewakingData bewakingData) {
        boolean seinChanged = bewakingData.getBewaaktEsbs().isEsbsChanged();
        // The short-circuits mean checkStoppedForStopbord is only evaluated when nothing was
        // logged yet and the sein did not change.
        if (!loggedMinimumTimeToSts && (seinChanged || checkStoppedForStopbord(bewakingData))) {
            logMinimumTimeToSts();
            loggedMinimumTimeToSts = true;
        }
        // Runs after the minimum was logged. It nulls lastData, so the first update for a new sein
        // logs nothing.
        if (seinChanged) {
            clear();
        }
    }

    private static List<Integer> getStsMonitorAfstandslijst() {
        List<Integer> distances = new ArrayList<>();
        String configDinstanceList = ConfigFacade.getStringValue(ApplicationConfigurationOrm.STS_MONITOR_AFSTANDSLIJST_IN_M);
        // The pipe is escaped because split takes a regex, where | means alternation.
        String[] splitList = configDinstanceList.split("\\|");
        for (String elem : splitList) {
            distances.add(Integer.parseInt(elem));
        }
        return distances;
    }

    private void clear() {
        lastLoggedDistance = Double.NaN;
        lastData = null;
        stoppedForStopbord = false;
        loggedMinimumTimeToSts = false;
    }

    private StsMonitorData interpolateStsMonitorData(BewakingData bewakingData, final double distanceToInterpolateForInM, final StsMonitorData data) {
        double interpolatedSpeed = interpolateSpeed(lastData, data, distanceToInterpolateForInM);
        return createDataObject(bewakingData, interpolatedSpeed, distanceToInterpolateForInM);
    }

    private void logTimeToSts(BewakingData bewakingData, final double currDistanceInM, final double distanceToLogFor, final StsMonitorData data) {
        // Logs only when the previous and current measurements strictly straddle the level. With
        // levels 300|200|100, going from 305 m to 295 m logs at 300. Jumping from 305 m to 150 m
        // logs only 200; 300 is skipped.
        if (lastData.getDistanceInM() > distanceToLogFor && currDistanceInM < distanceToLogFor && isNewDistanceToLogFor(distanceToLogFor)) {
            LOGGER.debug("StsMonitor log TIMETOSTS");
            StsMonitorData interpolatedData = interpolateStsMonitorData(bewakingData, distanceToLogFor, data);
            // Interpolation and lastLoggedDistance advance in every mode; only BEWAAKT writes the
            // log line.
            if (bewakingData.getBewakingModus() == BewakingModus.BEWAAKT) {
            	logTimeToSts(SystemLogOrm.TIMETOSTS, interpolatedData);
            }
            lastLoggedDistance = distanceToLogFor;
        }
    }
    
    private static void logTimeToSts(final SystemLogOrm systemLog, final StsMonitorData stsMonitorData) {
        // Only the two STS log types share this message layout.
        OrbitAsserts.ARGUMENT.assertTrue(systemLog == SystemLogOrm.MINIMUM_TIMETOSTS || systemLog == SystemLogOrm.TIMETOSTS, "Unsupported SystemLog type: " + systemLog);

        LogFacade.logMsg(systemLog,
                stsMonitorData.getTreinId(), 
                stsMonitorData.getSeinId(), 
                FormatUtil.formatDistance(stsMonitorData.getDistanceInM()),
                FormatUtil.formatTime(stsMonitorData.getTimeToAlarmInSec()), 
                FormatUtil.formatRdCoordinate(stsMonitorData.getLocation().getRdX()),
                FormatUtil.formatRdCoordinate(stsMonitorData.getLocation().getRdY()),
                FormatUtil.formatSpeed(stsMonitorData.getSpeedMeterSec()));
    }

    /**
     * @param distanceToLogFor The current measurement distance.
     * @return True if the early measurement point has to be logged.
     */
    private boolean isNewDistanceToLogFor(final double distanceToLogFor) {
        // if no sts monitor status was logged yet or
        // if distanceToLogFor has decreased.
        return Double.isNaN(lastLoggedDistance) || lastLoggedDistance > distanceToLogFor;
    }

    /**
     * Logs the minimum time to STS. Clears the data when done.
     */
    public void logMinimumTimeToSts() {
        // Nulling after logging keeps the same minimum from being logged twice.
        if (minimumTimeToStsData != null) {
            logTimeToSts(SystemLogOrm.MINIMUM_TIMETOSTS, minimumTimeToStsData);
            minimumTimeToStsData = null;
        }
    }

    /**
     * Determines if a new minimum time to alarm can be set.
     */
    private void updateMinimumTimeToSts(BewakingData bewakingData, final double currDistanceInM, final StsMonitorData updatedData) {
        // Tracks the lowest time to alarm, only while approaching and within the highest logging
        // distance.
        if (bewakingData.getPositionToSeinData().isApproachingSein() && currDistanceInM <= getHighestDistanceToLogFor() && notPresentOrLessThanPrevious(updatedData)) {
            LOGGER.debug("Updated minimum Time To alarm: {}sec, distance to sein: {}m, sein-ID: {}",
                    FormatUtil.formatTime(updatedData.getTimeToAlarmInSec()),
                    FormatUtil.formatDistance(updatedData.getDistanceInM()),
                    updatedData.getSeinId());
            minimumTimeToStsData = updatedData;
        }
    }

    private boolean notPresentOrLessThanPrevious(final StsMonitorData updatedData) {
        // Strict comparison: on a tie the earlier record is kept.
        return minimumTimeToStsData == null || updatedData.getTimeToAlarmInSec() < minimumTimeToStsData.getTimeToAlarmInSec();
    }

    private boolean checkStoppedForStopbord(BewakingData bewakingData) {
        // Sticky: the flag stays true until clear() on a sein change.
        if (bewakingData.getPositionToSeinData() != null && bewakingData.getPositionToSeinData().isStoppedForStopbord()) {
            stoppedForStopbord = true;
        }
        return stoppedForStopbord;
    }

    protected int getDistanceSetSize() {
        return distances.size();
    }

    /**
     * Iterates over the list of {@code Integer}s and returns the lowest number which is greater than the KOP distance to SEIN.
     *
     * @param currDistanceInM the distance to the SEIN to base the level on.
     * @return the distance to base the output on.
     */
    public int getDistanceToLogFor(final double currDistanceInM) {
        // With no configured distances every lookup returns 0.
        if (distances.isEmpty()) {
            return 0;
        }
        // Returns the lowest level still above the current distance. With 300|200|100: 295 gives
        // 300, 150 gives 200, and 50 gives 100 (the last entry). 350 gives 300, because the first
        // entry is the fallback.
        double lastDistance = distances.get(0);
        for (Integer integer : distances) {
            double listDistace = integer;
            if (listDistace > currDistanceInM) {
                lastDistance = listDistace;
            } else {
                return (int) lastDistance;
            }
        }
        return (int) lastDistance;
    }

    /**
     * @return the highest distance to log for.
     */
    public int getHighestDistanceToLogFor() {
        if (distances.isEmpty()) {
            return 0;
        }
        return distances.get(0);
    }

    /**
     * Creates a status object of the current state of the monitor.
     *
     * @param bewakingData from which all information is extracted.
     * @param speedMeterSec the current speed of the train in m/s, extracted from status object
     * @param distanceInM the current distance to SEIN, extracted from status object
     * @return {@link StsMonitorData} describing the current state of the STS monitor
     */
    public StsMonitorData createDataObject(BewakingData bewakingData, final double speedMeterSec, final double distanceInM) {
        String treinId = bewakingData.getTreinnummer();
        // Requires an esbs; process returns before this point when it is null.
        String seinId = bewakingData.getBewaaktEsbs().getEsbs().getSein().getSeinId().toSingleString();
        // Example: at 400 m with an alarm distance of 250 m, 150 m remain. At 15 m/s that gives 10
        // s. The time is negative once past the alarm distance. A speed of 0 yields an infinite
        // value or NaN rather than an exception.
        double distanceToSts = distanceInM - remcurveEvaluator.getAlarmDistanceInMBySpeed(speedMeterSec);
        double timeToAlarmInSec = distanceToSts / speedMeterSec;
        RdLocation location = bewakingData.getKopPosition();

        return new StsMonitorData(treinId, seinId, distanceInM, timeToAlarmInSec, location, speedMeterSec);
    }

    /**
     * Interpolates the speed of the train based on the previous and current measurements and the measurement distance from which we wish to interpolate the speed.
     *
     * @param prevData is the previous measurement
     * @param currData is the current measurement
     * @param measurementDist is the measurement distance to interpolate the speed for
     * @return the train speed interpolated for the provided measurement distance
     */
    public double interpolateSpeed(final StsMonitorData prevData, final StsMonitorData currData, final double measurementDist) {
        double prevDist = prevData.getDistanceInM();
        double currDist = currData.getDistanceInM();
        double currSpeed = currData.getSpeedMeterSec();

        // An unchanged position, such as when standing still, returns the current speed instead of
        // dividing by zero.
        if (Math.abs(currDist - prevDist) < DISTANCE_MARGIN) {
            return currSpeed;
        }

        double prevSpeed = prevData.getSpeedMeterSec();
        // Linear interpolation on distance. From 305 m at 20 m/s to 295 m at 18 m/s, the speed at
        // 300 m is 0.5 × (18 − 20) + 20 = 19 m/s.
        return (measurementDist - prevDist) / (currDist - prevDist) * (currSpeed - prevSpeed) + prevSpeed;
    }
}
