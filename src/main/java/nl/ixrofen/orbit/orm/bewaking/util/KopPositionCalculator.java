package nl.ixrofen.orbit.orm.bewaking.util;

import nl.ixrofen.orbit.orm.common.configuration.MaterieelConfigurationOrm;
import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

/**
 * KopPositionCalculator calculates the position of the first vehicle of a train as a whole.
 * The calculation can be for different train parts, but always depends on the relative position from the gps-antenna
 * on the vehicle and the course at which the train is moving.
 *
 */
public class KopPositionCalculator {

    /**
     * @param gpsAntennaPosition   current position of gps-antenna
     * @param courseInDegrees      course (in RD coord)
     * @param cabineSleutelStatus  status of cabine (which cabine is most forward)
     * @return position of first vehicle of the train
     */
    public RdLocation calculateKop(final RdLocation gpsAntennaPosition,
                                   final double courseInDegrees,
                                   final CabineListener.CabineSleutelStatus cabineSleutelStatus) {
        // Which cabine key is active decides which configured antenna-to-kop offset is used; only
        // ACTIVE_SLEUTEL_2 selects offset 2.
        final double afstandTotKop = getGpsAfstandTotKop(cabineSleutelStatus);
        return translatePosition(gpsAntennaPosition, courseInDegrees, afstandTotKop);
    }

    /**
     * @param kopPosition   position of the first vehicle of the train
     * @param courseInDegrees      course (in RD coord)
     * @param seinType    correction of the relative position for the sein
     * @return position for the given sein
     */
    public RdLocation calculateKopForSein(final RdLocation kopPosition,
                                          final double courseInDegrees,
                                          final SeinType seinType) {
        // The correction is negated so that a positive configured value moves the position back
        // against the course, away from the kop.
        final double afstandTotSein = -getSeintypeCorrectieAfstand(seinType);
        return translatePosition(kopPosition, courseInDegrees, afstandTotSein);
    }

    /**
     * Course counts clockwise from RD north, so sin drives X and cos drives Y. With course 90 and
     * distance 10, X grows by 10 and Y stays the same. A negative distance moves opposite to the
     * course.
     */
    private RdLocation translatePosition(final RdLocation position, final double courseInDegrees, final double distance) {
        final double angleInRadians = Math.toRadians(courseInDegrees);
        final double rdX = position.getRdX() + Math.sin(angleInRadians) * distance;
        final double rdY = position.getRdY() + Math.cos(angleInRadians) * distance;
        return new RdLocation(rdX, rdY);
    }

    /**
     * A null seinType, or any type without a configured correction, gives 0, so the kop position
     * is returned unshifted.
     */
    private double getSeintypeCorrectieAfstand(final SeinType seinType) {
        if (seinType != null) {
            switch (seinType) {
                case BED_SEIN:
                    return ConfigFacade.getDoubleValue(MaterieelConfigurationOrm.KOP_AFSTAND_CORRECTIE_BEDIENDSEIN);
                case STOOTJUK:
                    return ConfigFacade.getDoubleValue(MaterieelConfigurationOrm.KOP_AFSTAND_CORRECTIE_STOOTJUK);
                case STOP_BD:
                    return ConfigFacade.getDoubleValue(MaterieelConfigurationOrm.KOP_AFSTAND_CORRECTIE_STOPBORD);
            }
        }
        return 0;
    }


    private double getGpsAfstandTotKop(final CabineListener.CabineSleutelStatus cabineSleutelStatus) {
        // cabineSleutelStatus must not be null, because a switch on a null enum throws
        // NullPointerException. Every non-null status other than key 2 falls back to offset 1.
        switch (cabineSleutelStatus) {
            case ACTIVE_SLEUTEL_2:
                return ConfigFacade.getDoubleValue(MaterieelConfigurationOrm.GPS_AFSTAND_TOT_KOP_2_IN_M);
            default:
                return ConfigFacade.getDoubleValue(MaterieelConfigurationOrm.GPS_AFSTAND_TOT_KOP_1_IN_M);
        }
    }
}
