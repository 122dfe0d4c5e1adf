package nl.ixrofen.orbit.orm.bewaking;

import java.util.Set;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.shared.model.domain.BewakingAfkeurReden;

/**
 * Bepaalt de afkeur waarden op basis van data uit de navigatie update en externe omstandigheden.
 * De afkeurredenen uit de navigatie update worden direct overgenomen en uitgebreid met andere data.
 */
public class AfkeurRedenenBepaler implements Pipe<BewakingData> {

    @Override
    public BewakingData process(BewakingData bewakingData) {
        // Afkeur bits from the navigation update become reasons. A missing value counts as 0,
        // which contributes no reasons.
        Set<BewakingAfkeurReden> afkeurRedenen = BewakingAfkeurReden
                .getSetByBitValue(bewakingData.getInputData().getNavigatieData().getAfkeuring().orElse(0));
        // Merges the reasons earlier pipeline steps already stored, so this step adds to them and
        // never drops any.
        afkeurRedenen.addAll(bewakingData.getAfkeurRedenen());

        // Short-circuit: the position-to-sein data is only read when an ESBS is guarded.
        if (bewakingData.hasBewaaktEsbs() && bewakingData.getPositionToSeinData().isTooCloseToSein()) {
            afkeurRedenen.add(BewakingAfkeurReden.AFSTAND_TOT_SEIN_TE_KLEIN);
        }
        if (!bewakingData.isMoving()) {
            afkeurRedenen.add(BewakingAfkeurReden.SNELHEID_TE_LAAG);
        }

        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setAfkeurRedenen(afkeurRedenen)
                .build();
    }
}
