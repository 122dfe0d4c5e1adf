/*
 * Converts the pipeline data into the BewakingResultaat the pipeline hands back. Only in modus
 * BEWAAKT are the signalering and the STS passage filled in; in every other modus both are null.
 * Every result carries the current time and the sein id of the guarded ESBS.
 */
package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.shared.common.util.TimeUtil;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.Signalering;
import nl.ixrofen.orbit.shared.model.domain.StsPassage;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;

/**
 * Converts BewakingData to BewakingResultaat
 * including a Signalering when a signal has to be given
 */
public class BewakingResultBepaler implements Pipe<BewakingData> {
    @Override
    public BewakingData process(BewakingData bewakingData) {
        BewakingResultaat resultaat;

        if (bewakingData.getBewakingModus() == BewakingModus.BEWAAKT) {
            resultaat = getBewakingResultaat(bewakingData);
        } else {
            // Covers INACTIEF, ONBEWAAKT and AFKEUR; the modus is passed through so the caller can
            // still tell these apart.
            resultaat = getEmptyBewakingResultaat(bewakingData, bewakingData.getBewakingModus());
        }

        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setBewakingResultaat(resultaat)
                .build();
    }

    private BewakingResultaat getEmptyBewakingResultaat(BewakingData bewakingData, BewakingModus bewakingModus) {
        return new BewakingResultaat(
                null,
                null,
                bewakingModus,
                TimeUtil.now(),
                getSeinId(bewakingData));
    }

    private BewakingResultaat getBewakingResultaat(final BewakingData bewakingData) {
        return new BewakingResultaat(
                getSignalering(bewakingData),
                getStsPassage(bewakingData),
                BewakingModus.BEWAAKT,
                TimeUtil.now(),
                getSeinId(bewakingData)
        );
    }

    private String getSeinId(final BewakingData bewakingData) {
        Esbs esbs = bewakingData.getBewaaktEsbs().getEsbs();
        // Returns an empty string when no ESBS is guarded, as in modus ONBEWAAKT, so the sein id
        // is never null.
        return (esbs == null)
                ? ""
                : esbs.getSein().getSeinId().toSingleString();
    }

    /**
     * Vul het signaal object van het bewakingsresultaat
     *
     * @param bewakingData andere bewakingsgegevens
     * @return zo ja: een signaal object dat de TPE in de trein moet geven; zo nee: null
     */
    private static Signalering getSignalering(final BewakingData bewakingData) {
        BewakingSignal vorSignal = bewakingData.getVertrekOpRoodBewakingResult();
        BewakingSignal rcbSignal = bewakingData.getRemcurveBewakingResult().getSignal();

        // Vertrek-op-rood is chosen only when its signal has strictly higher priority; on a tie
        // the remcurve module is reported.
        Signalering.BewakingModule module = vorSignal.hasHigherPriorityThan(rcbSignal)
                ? Signalering.BewakingModule.VERTREK_OP_ROOD
                : Signalering.BewakingModule.REMCURVE;
        // The signal is taken from the same module that was chosen, so the module and the signal
        // in the Signalering always agree.
        BewakingSignal signal = module == Signalering.BewakingModule.REMCURVE ? rcbSignal : vorSignal;

        // This is called only in BEWAAKT, which BewakingModusBepaler never sets without a guarded
        // ESBS, so getEsbs() is not null when the sein is read; the result is null when the chosen
        // signal is not a signalering.
        return signal.isSignalering()
                ? new Signalering(
                signal,
                module,
                bewakingData.getBewaaktEsbs().getEsbs().getSein().isSignaleren(),
                bewakingData.getTreinnummer()
        )
                : null;
    }


    /**
     * Vul het STS object van het bewakingsresultaat
     *
     * @param bewakingData bewakingsgegevens
     * @return bij een STS-passage: een StsPassage object; anders null
     */
    private static StsPassage getStsPassage(final BewakingData bewakingData) {
        NavigatieData info = bewakingData.getInputData().getNavigatieData();
        if (bewakingData.isStsPassage()) {
            // Acceleration is optional in the navigation data and is passed as null when absent;
            // speed and train number come from the current update.
            return new StsPassage(info.getSnelheid(), info.getVersnelling().orElse(null), bewakingData.getTreinnummer());
        }
        return null;
    }
}
