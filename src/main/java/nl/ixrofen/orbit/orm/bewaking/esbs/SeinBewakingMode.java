/*
 * Monitoring modes for sein guarding. Each mode carries whether the held sein is guarded until
 * standstill, and isNormaal is the inverse of that flag.
 */
package nl.ixrofen.orbit.orm.bewaking.esbs;

public enum SeinBewakingMode {
    NORMAAL(false),
    KEREN_STOOTJUK(true),
    KOPMAKEN(true);

    private final boolean isBewakenTotStilstand;

    SeinBewakingMode(final boolean isBewakenTotStilstand) {
        this.isBewakenTotStilstand = isBewakenTotStilstand;
    }

    public boolean isBewakenTotStilstand() {
        return isBewakenTotStilstand;
    }

    public boolean isNormaal() {
        return !isBewakenTotStilstand;
    }
}
