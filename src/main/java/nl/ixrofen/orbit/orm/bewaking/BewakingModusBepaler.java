/*
 * Picks one BewakingModus per update from the cabin key status, whether an ESBS is guarded, GNSS
 * reliability and the ESBS timeout flag, then returns a copy of the pipeline data with that modus
 * set.
 */
package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.InputData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;

/**
 * Determine current bewaking modus
 */
public class BewakingModusBepaler implements Pipe<BewakingData> {
    @Override
    public BewakingData process(final BewakingData bewakingData) {
        final InputData inputData = bewakingData.getInputData();

        BewakingModus modus;
        // The checks run in priority order, so the first match wins: an inactive key gives
        // INACTIEF even with a guarded ESBS, and an active key with an ESBS, reliable GNSS and a
        // timeout gives AFKEUR.
        if (!inputData.getSleutelStatus().isActive()) {
            modus = BewakingModus.INACTIEF;
        } else if (bewakingData.getBewaaktEsbs().getEsbs() == null) {
            modus = BewakingModus.ONBEWAAKT;
        } else if (!bewakingData.isGnssBetrouwbaar() || bewakingData.isEsbsTimeout()) {
            modus = BewakingModus.AFKEUR;
        } else {
            modus = BewakingModus.BEWAAKT;
        }

        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setBewakingModus(modus)
                .build();
    }
}
