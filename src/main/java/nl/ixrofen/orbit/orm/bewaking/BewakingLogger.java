package nl.ixrofen.orbit.orm.bewaking;

import java.util.Locale;
import java.util.Optional;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.InputData;
import nl.ixrofen.orbit.orm.bewaking.common.InputType;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveBewakingResult;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveInterpolationData;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.common.locations.LatLongParser;
import nl.ixrofen.orbit.shared.common.util.FormatUtil;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingAfkeurReden;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.Sein;
import nl.ixrofen.orbit.shared.model.domain.location.NmeaLocation;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a log message from the bewaking data as a string array
 * and logs it to the bewaking or the afkeuring system log.
 */
public class BewakingLogger implements Pipe<BewakingData> {
    /**
     * Slots of one bewaking log record; INDEX_COUNT is the array length, so a new column needs its
     * own index below it and INDEX_COUNT raised to match.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BewakingLogger.class);

    private static final int INDEX_0_ORBIT_ID = 0;
    private static final int INDEX_1_TREINNUMMER = 1;
    private static final int INDEX_2_SNELHEID = 2;
    private static final int INDEX_3_VERSNELLING = 3;
    private static final int INDEX_4_KOP_X = 4;
    private static final int INDEX_5_KOP_Y = 5;
    private static final int INDEX_6_SEIN_ID = 6;
    private static final int INDEX_7_SEIN_X = 7;
    private static final int INDEX_8_SEIN_Y = 8;
    private static final int INDEX_9_AFSTAND_TOT_SEIN = 9;
    private static final int INDEX_10_TIME_TO_ALARM = 10;
    private static final int INDEX_11_ATTENTIE_MAX_SNELHEID = 11;
    private static final int INDEX_12_ALARM_MAX_SNELHEID = 12;
    private static final int INDEX_13_RCB_SIGNAAL = 13;
    private static final int INDEX_14_VOR_SIGNAAL = 14;
    private static final int INDEX_15_NADEREND = 15;
    private static final int INDEX_16_REMMEND = 16;
    private static final int INDEX_17_RAW_LAT = 17;
    private static final int INDEX_18_RAW_LON = 18;
    private static final int INDEX_19_RAW_SNELHEID = 19;
    private static final int INDEX_20_RAW_KOERS = 20;
    private static final int INDEX_21_AFKEURREDEN = 21;
    private static final int INDEX_22_GNSS_TIJD = 22;
    private static final int INDEX_23_BETROUWBAARHEID = 23;
    private static final int INDEX_COUNT = 24;

    /**
     * Both flags are read once when this logger is constructed; later configuration changes are
     * not seen by this instance.
     */
    private final boolean timeoutLogEnabled = ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.ESBS_TIMEOUT_LOG_AFKEUR_ACTIEF);
    private final boolean afkeurEnabled = ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.AFKEURING_REGELS_ACTIEF);

    /**
     * Whether the previous update that had a known position, or that changed the ESBS, was inside
     * a sein zone. It lets the first update after leaving the zone still be logged.
     */
    private boolean vorigeUpdateInSeinZone = false;

    @Override
    public BewakingData process(BewakingData bewakingData) {
        // Without a bewaakt ESBS nothing is logged and the remembered zone state is left as it
        // was.
        if (bewakingData.getBewaaktEsbs().getEsbs() != null) {
            if (shouldLog(bewakingData)) {
                logBewakingDataMessage(bewakingData);
            }
            // Must run after shouldLog, which reads the value of the previous update; updating it
            // first would drop the log line for the update that leaves the zone.
            if (bewakingData.isPositionKnown() || bewakingData.getBewaaktEsbs().isEsbsChanged()) {
                // also updated on an ESBS change, even without a known position
                vorigeUpdateInSeinZone = bewakingData.getPositionToSeinData().isInSeinZone();
            }
        }
        return bewakingData;
    }

    /**
     * Only navigation updates are logged. A BEWAAKT update is always logged, and an AFKEUR update
     * only when afkeur rules are enabled. Updates outside a sein zone are logged only as the first
     * one after leaving it.
     */
    private boolean shouldLog(final BewakingData bewakingData) {
        // Updates naar aanleiding van een wijziging van ESBS of Cabinesleutel worden niet gelogd
        if (bewakingData.getInputData().getChangeReason() != InputType.NAVIGATIE) {
            LOGGER.info("Not logging because it is not a navigation update");
            return false;
        }
        if (!bewakingData.getPositionToSeinData().isInSeinZone()) {
            // An ESBS change while outside the zone suppresses the exit log, because the zone
            // state then belongs to a different sein.
            if (!vorigeUpdateInSeinZone || bewakingData.getBewaaktEsbs().isEsbsChanged()) {
                return false;
            }
            // if this GPS update is outside a sein zone but the previous update was inside,
            // this position is still logged
        }
        if (bewakingData.getBewakingResultaat().getBewakingModus() == BewakingModus.BEWAAKT) {
            return true;
        }
        if (bewakingData.getBewakingResultaat().getBewakingModus() == BewakingModus.AFKEUR && afkeurEnabled) {
            // timeouts are only logged when timeout logging is enabled
            if (!bewakingData.isEsbsTimeout()
                    || (bewakingData.getAfkeurRedenen().contains(BewakingAfkeurReden.ESBS_TIMEOUT) && timeoutLogEnabled)) {
                return true;
            }
        }
        return false;
    }

    private void logBewakingDataMessage(final BewakingData bewakingData) {
        PositionToSeinData position = bewakingData.getPositionToSeinData();
        boolean timeout = bewakingData.getInputData().isEsbsTimeout();
        InputData inputData = bewakingData.getInputData();
        NavigatieData navigatieData = inputData.getNavigatieData();
        Esbs esbs = bewakingData.getBewaaktEsbs().getEsbs();
        RemcurveBewakingResult rcbResult = bewakingData.getRemcurveBewakingResult();
        // Every slot is filled below; a slot left unassigned would be null in the log record.
        final String[] logMessage = new String[INDEX_COUNT];

        // The raw fields are derived from the processed navigation data, not taken from a received
        // sentence.
        NmeaLocation rawLocation = getNmeaLocation(bewakingData.getInputData().getNavigatieData());

        RdLocation trainRD = bewakingData.getKopPosition();
        Sein sein = esbs.getSein();
        Optional<Double> versnelling = navigatieData.getVersnelling();

        logMessage[INDEX_0_ORBIT_ID] = inputData.getOrbitId();
        logMessage[INDEX_1_TREINNUMMER] = bewakingData.getTreinnummer();
        logMessage[INDEX_2_SNELHEID] = FormatUtil.formatSpeed(navigatieData.getSnelheid());
        // An empty field keeps the column positions fixed when no acceleration is known.
        logMessage[INDEX_3_VERSNELLING] = versnelling.isPresent() ? FormatUtil.formatAcceleration(versnelling.get()) : "";
        logMessage[INDEX_4_KOP_X] = FormatUtil.formatRdCoordinate(trainRD.getRdX());
        logMessage[INDEX_5_KOP_Y] = FormatUtil.formatRdCoordinate(trainRD.getRdY());
        logMessage[INDEX_6_SEIN_ID] = sein.getSeinId().toSingleString();
        logMessage[INDEX_7_SEIN_X] = FormatUtil.formatRdCoordinate(sein.getPositie().getX());
        logMessage[INDEX_8_SEIN_Y] = FormatUtil.formatRdCoordinate(sein.getPositie().getY());
        logMessage[INDEX_9_AFSTAND_TOT_SEIN] = FormatUtil.formatDistance(position.getDistanceToSein());
        // geen tijd tot alarm bij timeout
        logMessage[INDEX_10_TIME_TO_ALARM] = (!timeout && bewakingData.getStsMonitorData() != null)
                ? FormatUtil.formatTime((bewakingData.getStsMonitorData().getTimeToAlarmInSec()))
                : "";
        // both remcurves remain blank in case of timeout
        logMessage[INDEX_11_ATTENTIE_MAX_SNELHEID] = timeout ? "" : makeSpeedField(rcbResult.getAttentieRemcurve());
        logMessage[INDEX_12_ALARM_MAX_SNELHEID] = timeout ? "" : makeSpeedField(rcbResult.getAlarmRemcurve());
        // signals are GEEN at a timeout
        logMessage[INDEX_13_RCB_SIGNAAL] = timeout ? BewakingSignal.GEEN.toString() : rcbResult.getSignal().toString();
        logMessage[INDEX_14_VOR_SIGNAAL] = timeout ? BewakingSignal.GEEN.toString() : bewakingData.getVertrekOpRoodBewakingResult().toString();
        logMessage[INDEX_15_NADEREND] = position.isApproachingSein() ? "NADEREN" : "VOORBIJ";
        logMessage[INDEX_16_REMMEND] = (navigatieData.isRemmend()) ? "REMMEND" : "NIETREMMEND";
        logMessage[INDEX_17_RAW_LAT] = rawLocation.getRawLatitude();
        logMessage[INDEX_18_RAW_LON] = rawLocation.getRawLongitude();
        logMessage[INDEX_19_RAW_SNELHEID] = rawLocation.getRawSpeed();
        logMessage[INDEX_20_RAW_KOERS] = rawLocation.getRawCourse();
        // The combined afkeur value is written in hex without a prefix; a total of 18 is logged as
        // "12".
        logMessage[INDEX_21_AFKEURREDEN] = Integer.toHexString(BewakingAfkeurReden.totaleAfkeurWaarde(bewakingData.getAfkeurRedenen()));
        logMessage[INDEX_22_GNSS_TIJD] = navigatieData.getGnssTijd().orElse("");
        logMessage[INDEX_23_BETROUWBAARHEID] = FormatUtil.formatBetrouwbaar(navigatieData.getBetrouwbaarheid());

        // shouldLog passes only BEWAAKT or AFKEUR, so the AFKEURING log receives the afkeur
        // records.
        if (bewakingData.getBewakingResultaat().getBewakingModus() == BewakingModus.BEWAAKT) {
            LogFacade.logMsg(SystemLogOrm.BEWAKING, logMessage);
        } else {
            LogFacade.logMsg(SystemLogOrm.AFKEURING, logMessage);
        }
    }

    /**
     * A missing remcurve result gives an empty speed column instead of a number.
     */
    private static String makeSpeedField(final RemcurveInterpolationData remcurveData) {
        return remcurveData == null
                ? ""
                : FormatUtil.formatSpeed(remcurveData.getSpeedMeterSec());
    }

    /**
     * Latitude and longitude become degree-minute strings. Speed is written with three decimals,
     * for example 12.3456 becomes "12.346", and falls back to snelheid when there is no GNSS
     * speed. Locale.ENGLISH fixes the decimal point regardless of the platform locale. The course
     * has two decimals, or is empty when unknown.
     */
    private static NmeaLocation getNmeaLocation(final NavigatieData navigatieData) {
        String[] dms = new LatLongParser().parseDecimalDegreesToDegreesAndMinutes(
                navigatieData.getLatitude(), navigatieData.getLongitude());

        return new NmeaLocation(
                dms[0],
                dms[1],
                String.format(Locale.ENGLISH, "%1.3f", navigatieData.getGnssSnelheid()
                        .orElse(navigatieData.getSnelheid())),
                navigatieData.getKoers()
                        .map(k -> String.format(Locale.ENGLISH, "%1.2f", k))
                        .orElse(""),
                navigatieData.getLatitude(),
                navigatieData.getLongitude(),
                navigatieData.getSnelheid(),
                navigatieData.getKoersOrDefault());
    }
}
