/*
 * Decides each cycle which ESBS is monitored and in which SeinBewakingMode, and attaches the
 * outcome as a BewaaktEsbs to a copy of the BewakingData. In NORMAAL mode the latest received ESBS
 * is taken over. In KOPMAKEN or KEREN_STOOTJUK the previously monitored ESBS is held, so its sein
 * keeps being guarded until a continuation check fails. The instance keeps bewaaktEsbs and
 * bewakingMode between calls, so one instance must see the cycles in order. The start and end of
 * each special mode are written to the system log.
 */
package nl.ixrofen.orbit.orm.bewaking.esbs;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.InputData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.common.locations.LocationUtil;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;
import nl.ixrofen.orbit.shared.model.domain.location.WgsLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BewaaktEsbsBepaler class. Bepaalt de bewaakte esbs.
 */
public class BewaaktEsbsBepaler implements Pipe<BewakingData> {

    private static final Logger LOGGER = LoggerFactory.getLogger(BewaaktEsbsBepaler.class);

    /**
     * Read once when the class loads. In KEREN_STOOTJUK, being farther than this from the held
     * sein keeps the mode active even when the train is not moving.
     */
    private static final double MAX_STOPPING_DISTANCE_STOOTJUK = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_STOOTJUK_AFSTAND);

    private static final String LOG_REASON_NONE = "";
    private static final String LOG_REASON_NO_ESBS = "No ESBS";
    private static final String LOG_REASON_NEW_ESBS = "New ESBS";
    private static final String LOG_REASON_NO_GPS = "No GPS";

    /**
     * Read once per instance; when false, KEREN_STOOTJUK is never chosen.
     */
    private final boolean kerenStootjukBewakingActief;

    /**
     * Monitored ESBS from the previous cycle. It is null before the first active cycle and after a
     * cycle with an inactive key.
     */
    private Esbs bewaaktEsbs = null;
    private SeinBewakingMode bewakingMode = SeinBewakingMode.NORMAAL;

    /**
     * Constructor for BewaaktEsbsBepaler class
     */
    public BewaaktEsbsBepaler() {
        kerenStootjukBewakingActief = ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.BEWAKEN_TOT_STILSTAND_BIJ_STOOTJUK);
    }

    @Override
    public BewakingData process(final BewakingData bewakingData) {
        Esbs newBewaaktEsbs;

        // With an inactive key, any special mode is ended and nothing is monitored.
        if (bewakingData.getInputData().getSleutelStatus().isActive()) {

            final Esbs latestEsbs = bewakingData.getInputData().getEsbs();
            doSeinBewakingModeChange(bewakingData, getDesiredSeinBewakingMode(bewakingData));
            // A special mode keeps the old ESBS, so a new ESBS with the opposite rijrichting does
            // not replace it during kopmaken.
            newBewaaktEsbs = bewakingMode.isNormaal() ? latestEsbs : bewaaktEsbs;
        } else {
            stop(bewakingData);
            newBewaaktEsbs = null;
        }

        // Compared before the field is overwritten, because isEsbsChanged needs the previous
        // value.
        final boolean esbsChanged = isEsbsChanged(bewaaktEsbs, newBewaaktEsbs);
        bewaaktEsbs = newBewaaktEsbs;

        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setBewaaktEsbs(new BewaaktEsbs(bewaaktEsbs, bewakingMode, esbsChanged))
                .build();
    }

    private void doSeinBewakingModeChange(final BewakingData bewakingData, final SeinBewakingMode newMode) {

        // Only entering a tot-stilstand mode happens here; a desired NORMAAL does not end a
        // running mode, only checkStop can. Switching straight from one special mode to the other
        // first logs the end of the old one.
        if (bewakingMode != newMode && newMode.isBewakenTotStilstand()) {
            stop(bewakingData);
            start(newMode);
        }

        // Also runs right after a start, so a mode just started ends in the same call when
        // checkStop finds no reason to continue, for example KOPMAKEN while the train is not
        // moving.
        if (bewakingMode.isBewakenTotStilstand() && checkStop(bewakingData).isNormaal()) {
            stop(bewakingData);
        }
    }

    private SeinBewakingMode getDesiredSeinBewakingMode(final BewakingData data) {
        Esbs latestEsbs = data.getInputData().getEsbs();

        // Both special modes need a held ESBS, no ESBS timeout and reliable GNSS. This guard also
        // keeps start and isBewaaktEsbsStootjuk from dereferencing a null bewaaktEsbs.
        if (!data.isEsbsTimeout() && bewaaktEsbs != null && data.isGnssBetrouwbaar()) {
            if (checkEsbsRijrichtingChanged(latestEsbs)) {
                return SeinBewakingMode.KOPMAKEN;
            } else if (kerenStootjukBewakingActief && isBewaaktEsbsStootjuk() && latestEsbs == null) {
                return SeinBewakingMode.KEREN_STOOTJUK;
            }
        }
        return SeinBewakingMode.NORMAAL;
    }

    /**
     * The same reference, including both null, gives false, and exactly one null gives true.
     * Otherwise only the sein id counts, so a new ESBS object for the same sein is not a change.
     */
    private static boolean isEsbsChanged(final Esbs oldEsbs, final Esbs newEsbs) {
        if (oldEsbs == newEsbs) {
            return false;
        }
        if (oldEsbs != null && newEsbs != null) {
            return !oldEsbs.getSein().getSeinId().equals(newEsbs.getSein().getSeinId());
        }
        return true;
    }

    private SeinBewakingMode checkStop(final BewakingData data) {

        // GNSS and a held ESBS are checked first; the short-circuit keeps checkContinueKeren from
        // measuring a distance to a null sein.
        if (data.isGnssBetrouwbaar() && bewaaktEsbs != null && (checkContinueKopmaken(data) || checkContinueKeren(data))) {
            return bewakingMode;
        }
        return SeinBewakingMode.NORMAAL;
    }

    private boolean checkContinueKeren(final BewakingData data) {
        final NavigatieData navigatieData = data.getInputData().getNavigatieData();
        final double distance = LocationUtil.wgs2rd(new WgsLocation(navigatieData.getLongitude(), navigatieData.getLatitude()))
                .getDistance(bewaaktEsbs.getSein().getPositie().asRdLocation());
        return bewakingMode == SeinBewakingMode.KEREN_STOOTJUK && !data.getInputData().hasEsbs()
                && (data.isMoving() || distance > MAX_STOPPING_DISTANCE_STOOTJUK);
    }

    private boolean checkContinueKopmaken(final BewakingData data) {
        return bewakingMode == SeinBewakingMode.KOPMAKEN && data.isMoving()
                && (isTimeoutOrEmptyEsbs(data) || checkEsbsRijrichtingChanged(data.getInputData().getEsbs()));
    }

    private static boolean isTimeoutOrEmptyEsbs(final BewakingData data) {
        return data.isEsbsTimeout() || data.getInputData().isEmptyEsbs();
    }

    /**
     * The reason is determined before the mode is reset, because determineChangeReason reads
     * bewakingMode.
     */
    private void stop(final BewakingData data) {
        if (bewakingMode != SeinBewakingMode.NORMAAL) {
            LogFacade.logMsg(bewakingMode == SeinBewakingMode.KOPMAKEN ?
                            SystemLogOrm.KOPMAKEN_EIND : SystemLogOrm.KEREN_EIND,
                    new String[]{determineChangeReason(data)});
            bewakingMode = SeinBewakingMode.NORMAAL;
        }
    }

    /**
     * Checked in priority order: unreliable GNSS comes before every other reason. If none of the
     * specific cases apply, the sein id of a present ESBS is reported, or else an empty reason.
     */
    private String determineChangeReason(final BewakingData data) {
        InputData inputData = data.getInputData();
        final String reason;

        if (!data.isGnssBetrouwbaar()) {
            reason = LOG_REASON_NO_GPS;
        } else if (!inputData.getSleutelStatus().isActive() || bewaaktEsbs == null || (bewakingMode == SeinBewakingMode.KOPMAKEN && !inputData.hasEsbs())) {
            reason = LOG_REASON_NO_ESBS;
        } else if (bewakingMode == SeinBewakingMode.KEREN_STOOTJUK && inputData.hasEsbs()) {
            reason = LOG_REASON_NEW_ESBS;
        } else if (inputData.hasEsbs()) {
            reason = inputData.getEsbs().getSein().getSeinId().toSingleString();
        } else {
            reason = LOG_REASON_NONE;
        }
        return reason;
    }

    private void start(final SeinBewakingMode mode) {
        bewakingMode = mode;
        LogFacade.logMsg(mode == SeinBewakingMode.KOPMAKEN ?
                        SystemLogOrm.KOPMAKEN_START : SystemLogOrm.KEREN_START,
                new String[]{bewaaktEsbs.getSein().getSeinId().toSingleString()});
        LOGGER.debug("Keeping old sein for Kopmaken or Keren procedure");
    }

    private boolean checkEsbsRijrichtingChanged(final Esbs esbs) {
        if (bewaaktEsbs == null || esbs == null) {
            return false;
        }
        return bewaaktEsbs.getRijrichting() != esbs.getRijrichting();
    }

    private boolean isBewaaktEsbsStootjuk() {
        return bewaaktEsbs.getSein().getSeinId().getObjectType() == SeinType.STOOTJUK;
    }
}
