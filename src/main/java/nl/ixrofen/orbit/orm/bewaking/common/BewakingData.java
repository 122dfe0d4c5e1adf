/*
 * Holds the inputs and results of one bewaking round in final fields: InputData, kopPosition,
 * bewaaktEsbs, the remcurve, vertrekOpRood and STS results, afkeurRedenen, and the final
 * BewakingResultaat and BewakingModus. The only way to fill these fields is the nested
 * BewakingDataBuilder. A builder starts from an InputData and takes chained set calls, and build
 * copies every builder field into a new instance. createFromBewakingData seeds a builder from an
 * existing instance so a caller can produce a changed copy. Object fields are shared by reference
 * in that copy, while the afkeurRedenen set is copied.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

import java.util.EnumSet;
import java.util.Set;

import nl.ixrofen.orbit.orm.bewaking.esbs.BewaaktEsbs;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveBewakingResult;
import nl.ixrofen.orbit.orm.bewaking.sts.StsMonitorData;
import nl.ixrofen.orbit.shared.model.domain.BewakingAfkeurReden;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

/**
 * All data that is needed to determine the bewakingResultaat.
 */
public final class BewakingData {

    /**
     * These boxed flags stay null until set on the builder, and their boolean getters unbox them.
     * Each flag must be set before its getter is called, otherwise a NullPointerException is
     * thrown.
     */
    private final Boolean gnssBetrouwbaar;
    private final Boolean stsPassage;
    private final Boolean moving;
    private final InputData inputData;
    private final String treinnummer;

    private final RdLocation kopPosition;

    private final BewaaktEsbs bewaaktEsbs;

    private final RemcurveBewakingResult remcurveBewakingResult;
    private final BewakingSignal vertrekOpRoodBewakingResult;
    private final StsMonitorData stsMonitorData;

    /**
     * Holds the same set instance that the builder held at build time, not a copy of it.
     */
    private final Set<BewakingAfkeurReden> afkeurRedenen;
    private final PositionToSeinData positionToSeinData;

    private final BewakingResultaat bewakingResultaat;
    private final BewakingModus bewakingModus;

    private BewakingData(BewakingDataBuilder builder) {
        this.treinnummer = builder.treinnummer;
        this.inputData = builder.inputData;
        this.kopPosition = builder.kopPosition;
        this.bewaaktEsbs = builder.bewaaktEsbs;
        this.gnssBetrouwbaar = builder.gnssBetrouwbaar;
        this.remcurveBewakingResult = builder.remcurveBewakingResult;
        this.vertrekOpRoodBewakingResult = builder.vertrekOpRoodBewakingResult;
        this.stsMonitorData = builder.stsMonitorData;
        this.stsPassage = builder.stsPassage;
        this.afkeurRedenen = builder.afkeurRedenen;
        this.bewakingResultaat = builder.bewakingResultaat;
        this.moving = builder.moving;
        this.positionToSeinData = builder.positionToSeinData;
        this.bewakingModus = builder.bewakingModus;
    }

    public InputData getInputData() {
        return inputData;
    }

    /**
     * A null treinnummer is returned as an empty string, so this getter never returns null.
     */
    public String getTreinnummer() {
        return treinnummer == null ? "" : treinnummer;
    }

    public RdLocation getKopPosition() {
        return kopPosition;
    }

    public BewaaktEsbs getBewaaktEsbs() {
        return bewaaktEsbs;
    }

    public boolean isGnssBetrouwbaar() {
        return this.gnssBetrouwbaar;
    }

    public RemcurveBewakingResult getRemcurveBewakingResult() {
        return remcurveBewakingResult;
    }

    public BewakingSignal getVertrekOpRoodBewakingResult() {
        return vertrekOpRoodBewakingResult;
    }

    public StsMonitorData getStsMonitorData() {
        return stsMonitorData;
    }

    public Set<BewakingAfkeurReden> getAfkeurRedenen() {
        return afkeurRedenen;
    }

    public boolean isStsPassage() {
        return this.stsPassage;
    }

    public BewakingResultaat getBewakingResultaat() {
        return bewakingResultaat;
    }

    /**
     * Delegates to inputData, so inputData must be non-null.
     */
    public boolean isEsbsTimeout() {
        return inputData.isEsbsTimeout();
    }

    public boolean isMoving() {
        return this.moving;
    }

    public PositionToSeinData getPositionToSeinData() {
        return positionToSeinData;
    }

    public BewakingModus getBewakingModus() {
        return bewakingModus;
    }

    /**
     * Needs inputData and its NavigatieData to be non-null, and the answer comes from
     * hasGnssFixOrDefault.
     */
    public boolean isPositionKnown() {
        return getInputData().getNavigatieData().hasGnssFixOrDefault();
    }

    /**
     * Needs bewaaktEsbs to be set; the result is true exactly when the Esbs it wraps is non-null.
     */
    public boolean hasBewaaktEsbs() {
        return getBewaaktEsbs().getEsbs() != null;
    }

    /**
     * Every field starts null except afkeurRedenen, which starts as an empty EnumSet so that
     * addAfkeurReden works without a prior set call.
     */
    public static class BewakingDataBuilder {
        private InputData inputData;
        private String treinnummer;
        private RdLocation kopPosition;
        private BewaaktEsbs bewaaktEsbs;
        private Boolean gnssBetrouwbaar;
        private RemcurveBewakingResult remcurveBewakingResult;
        private BewakingSignal vertrekOpRoodBewakingResult;
        private StsMonitorData stsMonitorData;
        private Set<BewakingAfkeurReden> afkeurRedenen = EnumSet.noneOf(BewakingAfkeurReden.class);
        private Boolean stsPassage;
        private Boolean moving;
        private BewakingResultaat bewakingResultaat;
        private PositionToSeinData positionToSeinData;
        private BewakingModus bewakingModus;

        /**
         * InputData is the only value the constructor takes; every other field is optional and set
         * through chained calls.
         */
        public BewakingDataBuilder(InputData inputData) {
            this.inputData = inputData;
        }

        public BewakingDataBuilder setInputData(InputData inputData) {
            this.inputData = inputData;
            return this;
        }

        public BewakingDataBuilder setTreinnummer(String treinnummer) {
            this.treinnummer = treinnummer;
            return this;
        }

        public BewakingDataBuilder setKopPosition(RdLocation kopPosition) {
            this.kopPosition = kopPosition;
            return this;
        }

        public BewakingDataBuilder setGnssBetrouwbaar(Boolean gnssBetrouwbaar) {
            this.gnssBetrouwbaar = gnssBetrouwbaar;
            return this;
        }

        public BewakingDataBuilder setBewaaktEsbs(BewaaktEsbs bewaaktEsbs) {
            this.bewaaktEsbs = bewaaktEsbs;
            return this;
        }

        public BewakingDataBuilder setRemcurveBewakingResult(RemcurveBewakingResult remcurveBewakingResult) {
            this.remcurveBewakingResult = remcurveBewakingResult;
            return this;
        }

        public BewakingDataBuilder setVertrekOpRoodBewakingResult(BewakingSignal vertrekOpRoodBewakingResult) {
            this.vertrekOpRoodBewakingResult = vertrekOpRoodBewakingResult;
            return this;
        }

        public BewakingDataBuilder setStsMonitorData(StsMonitorData stsMonitorData) {
            this.stsMonitorData = stsMonitorData;
            return this;
        }

        public BewakingDataBuilder setStsPassage(Boolean stsPassage) {
            this.stsPassage = stsPassage;
            return this;
        }

        /**
         * Stores the given set by reference, so later addAfkeurReden calls add to the caller's own
         * set and that set must accept additions.
         */
        public BewakingDataBuilder setAfkeurRedenen(Set<BewakingAfkeurReden> afkeurRedenen) {
            this.afkeurRedenen = afkeurRedenen;
            return this;
        }

        /**
         * Adds to whatever set the builder currently holds. Because build hands this same set to
         * the new BewakingData, adding after build also changes that instance's reasons.
         */
        public BewakingDataBuilder addAfkeurReden(BewakingAfkeurReden reden) {
            this.afkeurRedenen.add(reden);
            return this;
        }

        public BewakingDataBuilder setMoving(Boolean moving) {
            this.moving = moving;
            return this;
        }

        public BewakingDataBuilder setBewakingResultaat(BewakingResultaat bewakingResultaat) {
            this.bewakingResultaat = bewakingResultaat;
            return this;
        }

        public BewakingDataBuilder setPositionToSeinData(PositionToSeinData positionToSeinData) {
            this.positionToSeinData = positionToSeinData;
            return this;
        }

        public BewakingDataBuilder setBewakingModus(BewakingModus modus) {
            this.bewakingModus = modus;
            return this;
        }

        /**
         * Each call creates a new instance, but all instances built from one builder share its
         * current afkeurRedenen set.
         */
        public BewakingData build() {
            return new BewakingData(this);
        }

        /**
         * Copies fields directly, so a null treinnummer stays null and object fields are shared.
         * The reason set is copied, but EnumSet.copyOf throws IllegalArgumentException for an
         * empty collection that is not an EnumSet, so the empty case gets a fresh noneOf set
         * instead. For example, an instance with no reasons yields a new empty set, and one with
         * two reasons yields a new set holding those two, independent of the original.
         */
        public static BewakingDataBuilder createFromBewakingData(BewakingData bewakingData) {
            return new BewakingDataBuilder(bewakingData.inputData)
                    .setTreinnummer(bewakingData.treinnummer)
                    .setKopPosition(bewakingData.kopPosition)
                    .setGnssBetrouwbaar(bewakingData.gnssBetrouwbaar)
                    .setBewaaktEsbs(bewakingData.bewaaktEsbs)
                    .setRemcurveBewakingResult(bewakingData.remcurveBewakingResult)
                    .setVertrekOpRoodBewakingResult(bewakingData.vertrekOpRoodBewakingResult)
                    .setStsMonitorData(bewakingData.stsMonitorData)
                    .setAfkeurRedenen(bewakingData.afkeurRedenen.isEmpty() ? EnumSet.noneOf(BewakingAfkeurReden.class) : EnumSet.copyOf(bewakingData.afkeurRedenen))
                    .setStsPassage(bewakingData.stsPassage)
                    .setMoving(bewakingData.moving)
                    .setBewakingResultaat(bewakingData.bewakingResultaat)
                    .setPositionToSeinData(bewakingData.positionToSeinData)
                    .setBewakingModus(bewakingData.getBewakingModus());
        }
    }
}
