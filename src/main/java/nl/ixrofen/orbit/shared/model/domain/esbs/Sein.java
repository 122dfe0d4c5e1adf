/*
 * Immutable value describing a Sein: a flag, its SeinId, a Positie and a compass direction.
 * Equality and hashing cover all four fields and delegate to the equals of SeinId and Positie.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Sein {
    private final boolean signaleren;
    private final SeinId seinId; // identificatie van het sein
    private final Positie positie;
    /**
     * Stored boxed although the constructor takes a primitive double, so any instance built
     * through this constructor never holds null here.
     */
    private final Double kompasRichting;

    public Sein(final boolean signaleren, final SeinId seinId, final Positie positie, final double kompasRichting) {
        this.signaleren = signaleren;
        this.seinId = seinId;
        this.positie = positie;
        this.kompasRichting = kompasRichting;
    }

    public boolean isSignaleren() {
        return signaleren;
    }

    public SeinId getSeinId() {
        return seinId;
    }

    public Positie getPositie() {
        return positie;
    }

    public Double getKompasRichting() {
        return kompasRichting;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        Sein sein = (Sein) o;
        // kompasRichting is compared with Double.equals, so NaN matches NaN while 0.0 and -0.0
        // differ, unlike ==. hashCode follows the same rule, which keeps the two consistent.
        return (signaleren == sein.signaleren)
                && Objects.equals(seinId, sein.seinId)
                && Objects.equals(positie, sein.positie)
                && Objects.equals(kompasRichting, sein.kompasRichting);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signaleren, seinId, positie, kompasRichting);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
