package nl.ixrofen.orbit.orm.bewaking.util;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.common.locations.LocationMath;
import nl.ixrofen.orbit.shared.common.math.Vector2D;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.esbs.Sein;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

/**
 * PositionToSeinRichtingMapper maps a position onto the direction in which the sein is approached.
 *
 */
public class PositionToSeinRichtingMapper {

    /**
     * Maps position to the given sein.
     *
     * @param bewaaktSein the sein the train is approaching
     * @param rawPosition the raw, unmapped, position
     * @return the location on the sein when the rules for mapping are met
     */
    public RdLocation map(final Sein bewaaktSein, final RdLocation rawPosition) {
        // The 0-percent distance is the outer edge of mapping. Positions farther away, and a null
        // sein, return rawPosition unchanged; a distance exactly equal to the limit is still
        // mapped.
        final double maxAfstand = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.MAP_POSITIE_NAAR_SEIN_0_PROCENT_AFSTAND_IN_M);
        if (bewaaktSein != null && bewaaktSein.getPositie().asRdLocation().getDistance(rawPosition) <= maxAfstand) {
            return this.mapPositionToSein(bewaaktSein, rawPosition);
        }
        return rawPosition;
    }


    private RdLocation mapPositionToSein(final Sein sein, final RdLocation rawPosition) {
        final RdLocation seinLocation = sein.getPositie().asRdLocation();

        // get the position from the sein in the direction you're approaching the sein
        final Vector2D kompasRichtingAsUnitVector = LocationMath.unitVectorFromKompasRichting(sein.getKompasRichting());
        final Vector2D vectorFromSeinToPosition = LocationMath.getVectorBetweenPoints(seinLocation, rawPosition);
        final Vector2D vectorFromSeinToMappedPosition = Vector2D.mapVectorToUnitVector(vectorFromSeinToPosition, kompasRichtingAsUnitVector);
        RdLocation mappedLocation = LocationMath.getPositionFromBasePosition(seinLocation, vectorFromSeinToMappedPosition);

        // beginMappingDistance is the same setting map() checks, so calls through map() always
        // arrive with a distance at or below it.
        final double beginMappingDistance = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.MAP_POSITIE_NAAR_SEIN_0_PROCENT_AFSTAND_IN_M);
        final double fullMappingDistance = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.MAP_POSITIE_NAAR_SEIN_100_PROCENT_AFSTAND_IN_M);

        // Within fullMappingDistance the fully mapped location is returned as is.
        final double seinToRawPositionDistance = seinLocation.getDistance(rawPosition);

        // when the raw position is further than the begin-mapping-distance, take the raw-position;
        // between the begin-mapping-distance and the full-mapping-distance move position between raw and mapped
        if (seinToRawPositionDistance > fullMappingDistance) {
            final Vector2D vectorFromMappedToRaw = LocationMath.getVectorBetweenPoints(mappedLocation, rawPosition);
            // The weight is 0 at the full distance and 1 at the begin distance. With begin 50,
            // full 10 and distance 30, the weight is (30-10)/(50-10) = 0.5. Via map() this branch
            // only runs when full < distance <= begin, so the divisor is positive.
            final double distanceInPercent = (seinToRawPositionDistance - fullMappingDistance) / (beginMappingDistance - fullMappingDistance);
            final Vector2D weigtedMappedVector = vectorFromMappedToRaw.times(distanceInPercent);
            // The result is moved from the mapped location toward the raw position by that
            // fraction, so it blends smoothly into the raw position at the outer edge.
            mappedLocation = LocationMath.getPositionFromBasePosition(mappedLocation, weigtedMappedVector);
        }
        return mappedLocation;
    }
}
