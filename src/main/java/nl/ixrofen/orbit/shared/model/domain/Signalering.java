/*
 * Immutable value object for one signalling: its BewakingSignal type, the BewakingModule that
 * raised it, whether it is audible, and a train number. Equality, hashing and the text form all
 * use exactly these four fields, so two instances built from the same values behave as the same
 * key in sets and maps.
 */
package nl.ixrofen.orbit.shared.model.domain;

import java.util.Objects;

/**
 * Representeerd een SignaleringHardwareCommand als bericht.
 */
public class Signalering {

    /**
     * Mogelijke bewakingsmodules die een signalering geven.
     */
    public enum BewakingModule {
        /**
         * Bewaking van de VOR.
         */
        VERTREK_OP_ROOD,

        /**
         * Bewaking van de remcurve.
         */
        REMCURVE
    }

    private final BewakingSignal signaleringType;
    private final BewakingModule bewakingModule;
    private final boolean hoorbaar;
    private final String treinnummer;

    /**
     * No argument is checked, so any reference field may be null; equals and hashCode still work
     * then because they go through Objects.equals and Objects.hash.
     */
    public Signalering(final BewakingSignal signaleringType, final BewakingModule bewakingModule,
                       final boolean hoorbaar, final String treinnummer) {
        this.signaleringType = signaleringType;
        this.bewakingModule = bewakingModule;
        this.hoorbaar = hoorbaar;
        this.treinnummer = treinnummer;
    }

    public BewakingSignal getSignaleringType() {
        return signaleringType;
    }

    public BewakingModule getBewakingModule() {
        return bewakingModule;
    }

    public boolean isHoorbaar() {
        return hoorbaar;
    }

    public String getTreinnummer() {
        return treinnummer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Signalering, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Signalering that = (Signalering) o;
        // The enum fields can be compared with == because each enum constant exists only once;
        // treinnummer needs the null-safe Objects.equals.
        return hoorbaar == that.hoorbaar &&
                signaleringType == that.signaleringType &&
                bewakingModule == that.bewakingModule &&
                Objects.equals(treinnummer, that.treinnummer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signaleringType, bewakingModule, hoorbaar, treinnummer);
    }

    @Override
    public String toString() {
        return "Signalering{" +
                "signaleringType=" + signaleringType +
                ", bewakingModule=" + bewakingModule +
                ", hoorbaar=" + hoorbaar +
                ", treinnummer='" + treinnummer + '\'' +
                '}';
    }
}
