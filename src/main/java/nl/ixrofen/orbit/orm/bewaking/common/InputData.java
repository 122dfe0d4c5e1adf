/*
 * Carries the current external inputs (esbs, treinnummer, sleutelStatus, navigatieData,
 * tijdInSync, orbitId, esbsTimeout) together with the InputType that triggered the change. All
 * fields are final and set only through InputDataBuilder. createFromInputData starts a builder
 * from an existing instance, so one input can be replaced while the rest carry over. The object
 * fields in such a copy are shared by reference.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;

/**
 * Immutable class that encapsulates all possible loosely-coupled input data.
 */
public final class InputData {

    private final Esbs esbs;
    private final String treinnummer;
    private final CabineListener.CabineSleutelStatus sleutelStatus;
    private final NavigatieData navigatieData;
    private final boolean tijdInSync;
    private final String orbitId;
    private final boolean esbsTimeout;

    /**
     * The InputType that caused this instance to be built; it is null if the builder never set it.
     */
    private final InputType changeReason;

    private InputData(InputDataBuilder builder) {
        this.esbs = builder.esbs;
        this.treinnummer = builder.treinnummer;
        this.orbitId = builder.orbitId;
        this.sleutelStatus = builder.sleutelStatus;
        this.navigatieData = builder.navigatieData;
        this.tijdInSync = builder.tijdInSync;
        this.esbsTimeout = builder.esbsTimeout;
        this.changeReason = builder.changeReason;
    }

    public Esbs getEsbs() {
        return esbs;
    }

    /**
     * Null is mapped to an empty string.
     */
    public String getTreinnummer() {
        return treinnummer == null ? "" : treinnummer;
    }

    public String getOrbitId() {
        return orbitId;
    }

    public CabineListener.CabineSleutelStatus getSleutelStatus() {
        return sleutelStatus;
    }

    public NavigatieData getNavigatieData() {
        return navigatieData;
    }

    public boolean isTijdInSync() {
        return tijdInSync;
    }

    public boolean isEsbsTimeout() { return esbsTimeout; }

    /**
     * True only when there is neither a timeout nor an Esbs. A timeout with a null esbs gives
     * false here, which keeps the two cases apart.
     */
    public boolean isEmptyEsbs() { return !isEsbsTimeout() && esbs == null; }

    /**
     * Unlike isEmptyEsbs, this ignores the timeout flag, so it is false on a timeout without an
     * Esbs.
     */
    public boolean hasEsbs() { return esbs != null; }

    public InputType getChangeReason() {
        return changeReason;
    }

    public static class InputDataBuilder {
        private Esbs esbs;
        private String treinnummer;
        private CabineListener.CabineSleutelStatus sleutelStatus;
        private NavigatieData navigatieData;
        private String orbitId;
        /**
         * When not set, the primitive flags default to false and the object fields stay null.
         */
        private boolean tijdInSync;
        private boolean esbsTimeout;
        private InputType changeReason;

        public InputDataBuilder() {

        }

        public InputDataBuilder setEsbs(Esbs esbs) {
            this.esbs = esbs;
            return this;
        }

        public InputDataBuilder setTreinnummer(String treinnummer) {
            this.treinnummer = treinnummer;
            return this;
        }

        public InputDataBuilder setSleutelStatus(CabineListener.CabineSleutelStatus sleutelStatus) {
            this.sleutelStatus = sleutelStatus;
            return this;
        }

        public InputDataBuilder setNavigatieData(NavigatieData navigatieData) {
            this.navigatieData = navigatieData;
            return this;
        }

        public InputDataBuilder setOrbitId(String orbitId) {
            this.orbitId = orbitId;
            return this;
        }

        public InputDataBuilder setEsbsTimeout(boolean esbsTimeout) {
            this.esbsTimeout = esbsTimeout;
            return this;
        }

        public InputDataBuilder setTijdInSync(boolean tijdInSync) {
            this.tijdInSync = tijdInSync;
            return this;
        }

        public InputDataBuilder setChangeReason(InputType inputType) {
            this.changeReason = inputType;
            return this;
        }

        public InputData build() {
            return new InputData(this);
        }

        /**
         * Reads through the getters, so a null treinnummer comes over as an empty string in the
         * copy. Esbs, NavigatieData and the other objects are shared, not copied.
         */
        public static InputDataBuilder createFromInputData(InputData inputData) {

            return new InputDataBuilder()
                    .setEsbs(inputData.getEsbs())
                    .setTreinnummer(inputData.getTreinnummer())
                    .setOrbitId(inputData.getOrbitId())
                    .setSleutelStatus(inputData.getSleutelStatus())
                    .setNavigatieData(inputData.getNavigatieData())
                    .setTijdInSync(inputData.isTijdInSync())
                    .setEsbsTimeout(inputData.isEsbsTimeout())
                    .setChangeReason(inputData.getChangeReason());
        }
    }
}
