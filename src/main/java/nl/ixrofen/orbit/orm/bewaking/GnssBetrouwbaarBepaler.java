package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;

/**
 * Van een naviagtiepunt bepalen we de betrouwbaarheid.Deze is betrouwbaar als hij in het verleden betrouwbaar is geweest met
 * een hysteresedrempel. Op deze manier voorkomen we dat we continue switchen met de indicatie van de betrouwbaarheid bij
 * een betrouwbaarheid nabij de drempel.
 */
public class GnssBetrouwbaarBepaler implements Pipe<BewakingData> {
    /**
     * De betrouwbaarheidsgrens waar we van uitgaan dat het meetpunt betrouwbaar is. Dit is de ondergrens gecompenseerd
     * met hysterese.
     */
    private final double betrouwbaarBewakingOndergrens = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.GPS_BETROUWBAAR_BEWAKING_DREMPEL) - ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.GPS_BETROUWBAAR_BEWAKING_HYSTERESE);
    /**
     * De betrouwbaarheidsgrens waarboven een onbetrouwbaar meetpunt weer betrouwbaar wordt. Dit is de bovengrens,
     * gecompenseerd met hysterese.
     */
    private final double betrouwbaarBewakingBovengrens = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.GPS_BETROUWBAAR_BEWAKING_DREMPEL) + ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.GPS_BETROUWBAAR_BEWAKING_HYSTERESE);
    /**
     * Het vorige verwerkte meetpunt.
     */
    private NavigatieData previousNavigatieData;
    /**
     * Bool die aangeeft of het vorige meetpunt betrouwbaar was.
     */
    private boolean betrouwbaar = false;

    /**
     * Vergelijk met het vorige navigatiepunt de betrouwbaarheidsindicatie en vervang deze indien beschikbaar.
     * Be aware dat het object wat bovenstaand state heeft niet gedeeld moet worden over verschillende cabines/treinstellen.
     *
     * @param bewakingData het bewakingdata object waar we het navigatiedata uithalen.
     * @return het nieuwe bewakingdata object
     */
    @Override
    public BewakingData process(BewakingData bewakingData) {

        NavigatieData navigatieData = bewakingData.getInputData().getNavigatieData();

        // No previous point, or a lost fix on the previous or current point, resets to unreliable.
        // After start or fix loss, reliability needs at least two consecutive points with a fix.
        if (previousNavigatieData == null || !previousNavigatieData.hasGnssFixOrDefault() || !navigatieData.hasGnssFixOrDefault()) {
            betrouwbaar = false;
        } else {
            // Hysteresis: with drempel 80 and hysterese 5, a reliable point stays reliable down to
            // 75 inclusive. An unreliable point only becomes reliable again above 85, strictly.
            if (betrouwbaar) {
                //betrouwbaar is tot onder de hysteresebandbreedte onder de drempelwaarde
                betrouwbaar = navigatieData.getBetrouwbaarheid() >= betrouwbaarBewakingOndergrens;
            } else {
                //onbetrouwbaar blijft tot boven de hysteresebandbreedte boven de drempelwaarde
                betrouwbaar = navigatieData.getBetrouwbaarheid() > betrouwbaarBewakingBovengrens;
            }
        }

        // Stored on every call, also when unreliable, so the next call always compares against the
        // immediately preceding point.
        previousNavigatieData = navigatieData;
        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setGnssBetrouwbaar(betrouwbaar)
                .build();
    }
}
