/*
 * Remembers the data from the previous update and writes a system log message whenever the
 * bewaking state of the modus differs from the previous one. The message holds the old state, the
 * new state, the train number and a reason. The reason is found by comparing the previous data
 * with the current data. Because the result depends on that stored data, the order of process
 * calls matters.
 */
package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logt wijzigingen in de bewaking status
 */
public class BewakingModusLogger implements Pipe<BewakingData> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BewakingModusLogger.class);
    /**
     * Null until the first process call; after that it holds the data of the previous update, used
     * both for the old modus and for every transition check.
     */
    private BewakingData previousBewakingData = null;

    @Override
    public BewakingData process(final BewakingData bewakingData) {
        logBewakingState(bewakingData);
        // Stored only after logging, so getChangeReason compares against the prior update and not
        // against the current one.
        previousBewakingData = bewakingData;
        return bewakingData;
    }

    private void logBewakingState(final BewakingData bewakingData) {
        BewakingModus newModus = bewakingData.getBewakingModus();
        // On the first call the old modus counts as INACTIEF, so a first update whose state
        // differs is reported as a cabin key status change.
        BewakingModus oldModus = (previousBewakingData == null) ? BewakingModus.INACTIEF : previousBewakingData.getBewakingModus();

        // The comparison is on the state string and not on the enum, so two modi that share a
        // state string produce no log entry.
        if (!oldModus.getBewakingState().equals(newModus.getBewakingState())) {
            String changeReason = getChangeReason(bewakingData, oldModus, newModus);
            LogFacade.logMsg(SystemLogOrm.BEWAKING_STATE_GEWIJZIGD,
                    new String[]{oldModus.getBewakingState(),
                    newModus.getBewakingState(),
                    bewakingData.getTreinnummer(),
                    changeReason});
        }
        previousBewakingData = bewakingData;
    }

    private String getChangeReason(final BewakingData bewakingData, final BewakingModus oldModus, final BewakingModus newModus) {
        /* if old or new modus INACTIEF (i.e. cabinesleutel status changed) then
         * changeReason = geupdate cabinkey status */
        if (isOrWasInActief(oldModus, newModus)) {
            return "Cabinesleutelstatus geupdatet";
        }
        /* if actual modus BEWAAKT then changeReason is
         * GPS herstelt or new ESBS data */
        if (newModus == BewakingModus.BEWAAKT) {
            // Reached only when neither modus is INACTIEF, so previousBewakingData is non-null
            // here and in the helper checks below. If the previous update already had a guarded
            // ESBS without timeout, the return to BEWAAKT is put down to GPS; otherwise to new
            // ESBS data.
            return (previousBewakingData.hasBewaaktEsbs() && !previousBewakingData.isEsbsTimeout())
                    ? "GPS hersteld" :"ESBS data received";
        } else {
            // The first matching transition wins; for example, a timeout and the loss of the
            // guarded ESBS in the same update are reported as "ESBS timeout".
            if (isChangedToTimeout(bewakingData)) {
                return "ESBS timeout";
            } else if (isBewaaktEsbsChanged(bewakingData)) {
                return "ESBS data received";
            } else if (isGnssBeschikbaarChanged(bewakingData)) {
                return"Geen GPS beschikbaar";
            } else if (isGnssBetrouwbaarChanged(bewakingData)) {
                return "GPS niet betrouwbaar";
            }
        }
        // Reached when no helper sees a transition, for example when a flag was already false in
        // the previous update.
        LOGGER.warn("Niet gedefinieerde state wijziging.");
        return "Niet gedefinieerd";
    }

    /**
     * Like the other helpers, this counts only a change from true in the previous update to false
     * now.
     */
    private boolean isGnssBetrouwbaarChanged(final BewakingData bewakingData) {
        return previousBewakingData.isGnssBetrouwbaar() && !bewakingData.isGnssBetrouwbaar();
    }

    private boolean isGnssBeschikbaarChanged(final BewakingData bewakingData) {
        return previousBewakingData.getInputData().getNavigatieData().hasGnssFixOrDefault()
                && !bewakingData.getInputData().getNavigatieData().hasGnssFixOrDefault();
    }

    private boolean isBewaaktEsbsChanged(final BewakingData bewakingData) {
        return previousBewakingData.hasBewaaktEsbs() && !bewakingData.hasBewaaktEsbs();
    }

    private boolean isChangedToTimeout(final BewakingData bewakingData) {
        return !previousBewakingData.isEsbsTimeout()
                && bewakingData.isEsbsTimeout();
    }

    private static boolean isOrWasInActief(final BewakingModus oldModus, final BewakingModus newModus) {
        return newModus == BewakingModus.INACTIEF || oldModus == BewakingModus.INACTIEF;
    }
}
