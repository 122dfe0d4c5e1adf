/*
 * Flags ESBS_TIMEOUT on the BewakingData while an input ESBS timeout lasts, but only within a
 * window opened at the first timed-out cycle. Once the configured period has passed, or the train
 * (with reliable GNSS) is moving away from the sein beyond the configured distance, the data
 * passes through unflagged. The window stays set until the input timeout clears, so it restarts
 * only for a new timeout.
 */
package nl.ixrofen.orbit.orm.bewaking.esbs;

import java.time.Instant;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.common.util.TimeUtil;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingAfkeurReden;

/**
 * Adds an ESBS timeout afkeur reden as long as an ESBS timeout stays within the allowed time
 * and distance.
 */
public class EsbsTimeoutMonitor implements Pipe<BewakingData> {

    private final int maxTimeoutDistance;
    private final long maxTimeoutPeriod;
    private Instant timeoutEndTime;

    /**
     * Constructor of EsbsTimeoutMonitor class
     */
    public EsbsTimeoutMonitor() {
        maxTimeoutDistance = ConfigFacade.getIntValue(ApplicationConfigurationOrm.ESBS_TIMEOUT_LOG_MAX_AFSTAND_IN_M);
        // Configured seconds are converted to milliseconds; for example, 30 gives 30000.
        maxTimeoutPeriod = ConfigFacade.getIntValue(ApplicationConfigurationOrm.ESBS_TIMEOUT_LOG_MAX_TIJD_IN_S) * 1000;
        timeoutEndTime = null;
        reset();
    }

    @Override
    public BewakingData process(final BewakingData bewakingData) {
        // Without a monitored ESBS, the window state is left untouched.
        if (bewakingData.getBewaaktEsbs().getEsbs() != null) {
            if (hasTimeout() && !bewakingData.getInputData().isEsbsTimeout()) {
                reset();
            } else if (bewakingData.getInputData().isEsbsTimeout() && !isTimeoutDistanceReached(bewakingData) && !isTimeoutPeriodReached()) {
                // On the first timed-out cycle no window exists yet, so both limit checks return
                // false and that cycle is always flagged.
                timeoutEndTime = !hasTimeout() ? TimeUtil.now().plusMillis(maxTimeoutPeriod) : timeoutEndTime;
                return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData).addAfkeurReden(BewakingAfkeurReden.ESBS_TIMEOUT).build();
            }
        }
        return bewakingData;
    }

    private void reset() {
        this.timeoutEndTime = null;
    }

    private boolean hasTimeout() {
        return timeoutEndTime != null;
    }

    private boolean isTimeoutPeriodReached() {
        return hasTimeout() && TimeUtil.now().isAfter(timeoutEndTime);
    }

    private boolean isTimeoutDistanceReached(final BewakingData bewakingData) {
        final PositionToSeinData position = bewakingData.getPositionToSeinData();
        return hasTimeout() && bewakingData.isGnssBetrouwbaar()
                && !position.isApproachingSein() && position.getDistanceToSein() > maxTimeoutDistance;
    }

}
