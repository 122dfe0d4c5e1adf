/*
 * Each process call turns a BewakingData into a copy carrying a vertrek-op-rood signal, while the
 * instance keeps state between calls: when the train was first seen standing still within the stop
 * distance, and whether that stop lasted past the stilstand criterium. A later moving sample
 * inside the stop distance checks that stop. If it was long enough and the train accelerates
 * towards a bediend sein, the result is ALARM or ATTENTIE, depending on the distance. If the stop
 * was too short, the state is reset. A change of guarded esbs also clears the state, and samples
 * must arrive in time order because the stop moment is read from the clock.
 */
package nl.ixrofen.orbit.orm.bewaking.vertrekoprood;

import java.time.Instant;
import java.util.function.BiPredicate;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.common.util.TimeUtil;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VertrekOpRoodBewaking monitors if a trein departs towards a bediend sein after having stood still in front of it.
 * <p>
 * If the trein stands still within the stopping distance of the sein for longer than STILSTAND_CRITERIUM_IN_SEC
 * seconds, this signals the algorithm that it's standing still in front of the sein.
 * <p>
 * When the trein then starts accelerating towards the sein within the attention zone the signal
 * ATTENTIE is given, when the trein starts accelerating within the alarm zone the signal ALARM is given.
 *
 */
public class VertrekOpRoodBewaking implements Pipe<BewakingData> {
    private static final Logger LOGGER = LoggerFactory.getLogger(VertrekOpRoodBewaking.class);
    /**
     * Static, so the configured value is read once when the class is initialised and is shared by
     * every instance.
     */
    private static final int STILSTAND_CRITERIUM_IN_SEC = ConfigFacade.getIntValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_STILSTAND_CRITERIUM_IN_SEC);

    /**
     * Compared with getDistanceToSein using a strict less-than; alarm is tested before attention,
     * so a distance under both limits yields ALARM.
     */
    private final double sVertrekMaxAlarm;
    private final double sVertrekMaxAttentie;
    private final double sHalteringVoorVertrek;

    /**
     * Set only by trainIsMoving after a long enough stop; cleared by reset.
     */
    private boolean hasStoppedInFrontOfSein;
    /**
     * Null means no standstill has been recorded since the last reset.
     */
    private Instant stoppingMoment = null;
    private final BiPredicate<Instant, Instant> stilstandCriterium;

    public VertrekOpRoodBewaking() {
        sVertrekMaxAlarm = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ALARM_AFSTAND);
        sVertrekMaxAttentie = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ATTENTIE_AFSTAND);
        sHalteringVoorVertrek = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_STOP_AFSTAND);
        // Strict isAfter: with a 5 s criterium and a stop at t, a move at exactly t+5 s fails and
        // one at t+5.001 s passes.
        stilstandCriterium = (now, stopMoment) -> now.isAfter(stopMoment.plusSeconds(STILSTAND_CRITERIUM_IN_SEC));

    }
    /**
     * Constructor for unit-test, allowing the stilstand criterium to be injected.
     */
    VertrekOpRoodBewaking(BiPredicate<Instant, Instant> testStilstandCriterium) {
        sVertrekMaxAlarm = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ALARM_AFSTAND);
        sVertrekMaxAttentie = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_MAX_ATTENTIE_AFSTAND);
        sHalteringVoorVertrek = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.VERTREK_OP_ROOD_STOP_AFSTAND);
        stilstandCriterium = testStilstandCriterium;
    }

    @Override
    public BewakingData process(BewakingData bewakingData) {
        LOGGER.debug("Executing vertrek-op-rood algoritm");
        BewakingSignal signal = BewakingSignal.GEEN;

        if (bewakingData.hasBewaaktEsbs()) {
            // Reset happens before the distance check, so a stop recorded in front of the previous
            // sein never counts for the new one.
            if (bewakingData.getBewaaktEsbs().isEsbsChanged()) {
                reset();
            }

            // Outside the stop distance the state is neither updated nor reset, so a recorded stop
            // survives leaving and re-entering the zone.
            if (isWithinStoppingDistance(bewakingData)) {
                signal = withinStoppingDistance(bewakingData);
            }
        }

        // The signal stays GEEN when there is no guarded esbs or the train is beyond the stop
        // distance.
        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setVertrekOpRoodBewakingResult(signal)
                .build();
    }

    private BewakingSignal withinStoppingDistance(BewakingData bewakingData) {
        BewakingSignal signal = BewakingSignal.GEEN;
        if (!bewakingData.isMoving()) {
            trainIsNotMoving();
        } else {
            trainIsMoving();
            signal = doVertrekOpRoodBewaking(bewakingData);
        }
        return signal;
    }

    private void trainIsNotMoving() {
        // Only the first standstill sample sets the moment; later still samples keep it, so the
        // measured stop covers the whole standstill.
        if (stoppingMoment == null) {
            stoppingMoment = TimeUtil.now();
        }
    }

    private void trainIsMoving() {
            // The stop moment is not cleared here, so every further moving sample re-tests the
            // same stop and keeps the flag set.
            if (stoppingMoment != null) {
                if (stilstandCriterium.test(TimeUtil.now(), stoppingMoment)) {
                    hasStoppedInFrontOfSein = true;
                } else {
                    // A move before the criterium expires discards the stop, so the next
                    // standstill starts timing afresh.
                    reset(); // not long enough stop
                }
        } else {
            hasStoppedInFrontOfSein = false;
        }
    }


    private BewakingSignal doVertrekOpRoodBewaking(BewakingData bewakingData) {
        BewakingSignal signal = BewakingSignal.GEEN;
        final PositionToSeinData position = bewakingData.getPositionToSeinData();
        // All four conditions must hold; a position flagged as too close to the sein never
        // signals.
        if (isBediendSein(bewakingData)
            && isMovingToSein(bewakingData)
            && hasStoppedInFrontOfSein
            && !position.isTooCloseToSein()){
            if (isInAlarmDistance(bewakingData)) {
                signal = BewakingSignal.ALARM;
            } else if (isInAttentionDistance(bewakingData)) {
                signal = BewakingSignal.ATTENTIE;
            }
        }
        return signal;
    }

    private static boolean isMovingToSein(BewakingData bewakingData) {
        // Both acceleration and approach are required; coasting towards the sein does not count.
        return bewakingData.getInputData().getNavigatieData().isVersnellend()
                && bewakingData.getPositionToSeinData().isApproachingSein();
    }

    private void reset() {
        stoppingMoment = null;
        hasStoppedInFrontOfSein = false;
    }

    private boolean isInAlarmDistance(BewakingData bewakingData) {
        return bewakingData.getPositionToSeinData().getDistanceToSein() < sVertrekMaxAlarm;
    }

    private boolean isInAttentionDistance(BewakingData bewakingData) {
        return bewakingData.getPositionToSeinData().getDistanceToSein() < sVertrekMaxAttentie;
    }

    private boolean isWithinStoppingDistance(BewakingData bewakingData) {
        return bewakingData.getPositionToSeinData().getDistanceToSein() < sHalteringVoorVertrek;
    }

    private boolean isBediendSein(BewakingData bewakingData) {
        // Safe to dereference only because process calls this path after hasBewaaktEsbs returned
        // true.
        return bewakingData.getBewaaktEsbs().getEsbs().getSein().getSeinId().getObjectType() == SeinType.BED_SEIN;
    }
}
