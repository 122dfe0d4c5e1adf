package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;

/**
 * Van een naviagtiepunt bepalen we of deze bewegend is.
 */
public class BewegingsDataBepaler implements Pipe<BewakingData> {
    /**
     * De minimum snelheid waarover we spreken van een bewegend object.
     */
    private final double vBewaakMin = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.BEWAAK_MIN_SNELHEID);

    /**
     * @param bewakingData data waarvan we het bewegen bepalen.
     * @return BewakingData die bewegend weerspiegelt.
     */
    @Override
    public BewakingData process(final BewakingData bewakingData) {
        // Returns a new copy with the moving flag set and leaves the input object unchanged.
        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setMoving(isMoving(bewakingData))
                .build();
    }

    /**
     * @param bewakingData data waarvan we het bewegen bepalen.
     * @return bool die aangeeft of iets een bewegend object is.
     */
    public boolean isMoving(BewakingData bewakingData) {
        // Missing navigation data counts as not moving. A speed equal to vBewaakMin already counts
        // as moving.
        return bewakingData.getInputData().getNavigatieData() != null && bewakingData.getInputData().getNavigatieData().getSnelheid() >= vBewaakMin;
    }
}
