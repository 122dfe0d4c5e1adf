package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.common.PositionToSeinData;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.common.locations.LocationMath;
import nl.ixrofen.orbit.shared.common.math.Vector2D;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.esbs.Sein;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vanuit de bepaalde positie berekenen we hoe verhouden we ons tot de sein.
 * We bepalen de afstand tot de sein en of we richting de sein gaan.
 * De positie is hier on de kop van de trein bepaald ten opzichte van de sein.
 * Hierdoor bepalen we de afstand waar we de melding triggeren. Dat is namelijk waar de trein zal/moet stoppen.
 */
public class PositionToSeinDataBepaler implements Pipe<BewakingData> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PositionToSeinDataBepaler.class);

    /**
     * Onze bewaking is actief als we binnen deze Sbewaakmax afstand zitten.
     */
    private final double sBewaakMax = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_MAX_AFSTAND);
    /**
     * Onze bewaking kan niet verrekenen bij een afstand onder deze Sbewaakmin afstand.
     * sorry over de andere "minimum" maar dat betekent hetzelfde.
     */
    private final double sBewaakMin = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.BEWAAK_MIN_AFSTAND);
    /**
     * Bij een stopbord willen we dat de trein stilstaat voor het bord.
     */
    private final double sStopbord = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_STOPBORD_AFSTAND);

    @Override
    public BewakingData process(final BewakingData bewakingData) {

        /*
         We have no data, so just pass it on
         */
        if (bewakingData.getBewaaktEsbs().getEsbs() == null) {
            // Without a guarded ESBS the input is returned unchanged, with no PositionToSeinData
            // set.
            return bewakingData;
        }
        /*
        If we have data we determine the connection between the
            - sein
            - current location
            - and direction
         */
        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setPositionToSeinData(new PositionToSeinData.PositionToSeinDataBuilder()
                        .setInSeinZone(isInSeinZone(bewakingData))
                        .setTooCloseToSein(isTooCloseToSein(bewakingData))
                        .setDistanceToSein(distanceToSein(bewakingData))
                        .setApproachingSein(isApproachingSein(bewakingData))
                        .setStoppedForStopbord(isStoppedForStopbord(bewakingData))
                        .setWithinStoppingDistanceOfStopbord(isStopbordAndWithinStoppingDistance(bewakingData))
                        .build()).build();
    }

    /**
     * Inclusive: a distance of exactly sBewaakMax is inside the zone.
     */
    private boolean isInSeinZone(BewakingData bewakingData) {
        return distanceToSein(bewakingData) <= sBewaakMax;
    }

    /**
     * Strict: exactly sBewaakMin is not too close. Any distance below sBewaakMin is both too close
     * and in the zone.
     */
    private boolean isTooCloseToSein(BewakingData bewakingData) {
        return distanceToSein(bewakingData) < sBewaakMin;
    }

    /**
     * Straight-line distance from the kop to the sein, recomputed on every call. Requires the kop
     * position to be set by an earlier step.
     */
    private static double distanceToSein(BewakingData bewakingData) {
        return bewakingData.getKopPosition().getDistance(bewakingData.getBewaaktEsbs().getEsbs().getSein().getPositie().asRdLocation());
    }

    private static boolean isApproachingSein(BewakingData bewakingData) {
        final Sein sein = bewakingData.getBewaaktEsbs().getEsbs().getSein();

        final RdLocation kopPosition = bewakingData.getKopPosition();
        final RdLocation seinPosition = sein.getPositie().asRdLocation();

        // Compares the kop-to-sein vector with the sein direction. Before the sein they point
        // roughly the same way. After passing it, the vector flips and the angle moves toward 180
        // degrees, so approaching becomes false.
        final Vector2D kopToSeinVector = LocationMath.getVectorBetweenPoints(kopPosition, seinPosition);
        final Vector2D seinRichtingVector = LocationMath.unitVectorFromKompasRichting(sein.getKompasRichting());

        final double angleInDegrees = kopToSeinVector.angleInDegreesWith(seinRichtingVector);

        LOGGER.debug("Detected angle: {} between richting {} and position {}", angleInDegrees, seinRichtingVector, kopToSeinVector);

        // This threshold is read from configuration on every call, while the distance limits are
        // read once per instance.
        return angleInDegrees <= ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.STS_PASSAGE_DETECTIE_HOEK_IN_GRADEN);
    }

    private boolean isStoppedForStopbord(BewakingData bewakingData) {
        // An unknown position counts as stopped, just like not moving.
        return isStopbordAndWithinStoppingDistance(bewakingData) && (!bewakingData.isMoving() || !bewakingData.isPositionKnown());
    }

    private boolean isStopbordAndWithinStoppingDistance(BewakingData bewakingData) {
        // Only STOP_BD signs qualify. Inclusive: with sStopbord 20, a distance of exactly 20.0
        // counts as within.
        return bewakingData.getBewaaktEsbs().getEsbs().getSein().getSeinId().getObjectType() == SeinType.STOP_BD && distanceToSein(bewakingData) <= sStopbord;
    }
}
