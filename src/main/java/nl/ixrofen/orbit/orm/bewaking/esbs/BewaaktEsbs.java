package nl.ixrofen.orbit.orm.bewaking.esbs;

import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;

/**
 * BewaaktEsbs class
 */
public class BewaaktEsbs {
    private final Esbs esbs;
    private final SeinBewakingMode bewakingMode;
    private final boolean esbsChanged;

    /**
     * Value passed down the pipe for one cycle. esbs is null when the key is inactive. esbsChanged
     * is true only when the held sein id differs from the previous cycle or exactly one side is
     * null.
     */
    public BewaaktEsbs(final Esbs esbs, final SeinBewakingMode bewakingMode, final boolean esbsChanged) {
        this.esbs = esbs;
        this.bewakingMode = bewakingMode;
        this.esbsChanged = esbsChanged;
    }

    /**
     * Gets the latest Esbs to be monitored for the current sein.
     *
     * @return the latest Esbs to be monitored for the current sein.
     */
    public Esbs getEsbs() {
        return esbs;
    }

    /**
     * Gets the current sein bewakingMode (BewaakKomendeTotStilstand flag)
     * @return the current sein bewakingMode (BewaakKomendeTotStilstand flag)
     */
    public SeinBewakingMode getBewakingMode() {
        return bewakingMode;
    }

    /**
     * Returns true if the latest ESBS indicates a change in sein.
     *
     * @return true if the latest ESBS indicates a change in sein.
     */
    public boolean isEsbsChanged() {
        return esbsChanged;
    }

    @Override
    public String toString() {
        return "BewaaktEsbs{"
                + "esbs=" + esbs
                + ", bewakingMode=" + bewakingMode
                + ", esbsChanged=" + esbsChanged
                + '}';
    }
}
