/*
 * Immutable value object for one STS passage, holding the train speed, an optional acceleration
 * and the train number, with equals, hashCode and toString all based on those three fields.
 */
package nl.ixrofen.orbit.shared.model.domain;

import java.util.Objects;
import java.util.Optional;

/**
 * Representeerd een STS passage als bericht.
 */
public class StsPassage {

    // De snelheid van de trein. [m/s]
    private final double snelheid;
    // De versnelling van de trein. [m/s2] (eventueel vertraagd)
    private final Double versnelling;
    // Het treinnummer.
    private final String treinnummer;

    /**
     * versnelling may be null when no acceleration is known, in which case getVersnelling returns
     * an empty Optional.
     */
    public StsPassage(double snelheid, Double versnelling, String treinnummer) {
        this.snelheid = snelheid;
        this.versnelling = versnelling;
        this.treinnummer = treinnummer;
    }

    public double getSnelheid() {
        return snelheid;
    }

    public Optional<Double> getVersnelling() {
        return Optional.ofNullable(versnelling);
    }

    public String getTreinnummer() {
        return treinnummer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StsPassage that = (StsPassage) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches how
        // hashCode hashes the boxed snelheid, keeping equals and hashCode consistent.
        return Double.compare(that.snelheid, snelheid) == 0 &&
                Objects.equals(versnelling, that.versnelling) &&
                Objects.equals(treinnummer, that.treinnummer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(snelheid, versnelling, treinnummer);
    }

    @Override
    public String toString() {
        return "StsPassage{" +
                "snelheid=" + snelheid +
                ", versnelling=" + versnelling +
                ", treinnummer='" + treinnummer + '\'' +
                '}';
    }
}
