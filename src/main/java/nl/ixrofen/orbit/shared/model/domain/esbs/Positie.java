/*
 * Holds a sein's RD x and y as nullable Doubles and converts them to an RdLocation; equality and
 * hash are value-based over both coordinates, so two positions with the same numbers, or both
 * null, are equal.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

import java.util.Objects;

import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Positie van een sein in RD-coordinaten
 */
public class Positie {
    private final Double x;
    private final Double y;

    public Positie(final Double x, final Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public RdLocation asRdLocation() {
        return new RdLocation(x, y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Positie.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        Positie positie = (Positie) o;
        return Objects.equals(x, positie.x)
                && Objects.equals(y, positie.y);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        // Reflection lists the fields by name in a short form, e.g.
        // Positie[x=155000.0,y=463000.0].
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
