/*
 * Pairs a train number string with an Esbs value in one immutable object. Either part may be null:
 * the Esbs is offered both wrapped in an Optional and raw. Equality, hashing and text output all
 * use both fields.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * ESBS: mededeling over een bewaking
 * Dit is de samenstelling van de sensorbewaking en de treinbewaking
 */
public class Bewaking {
    private final String treinnummer;   // treinnummer dat bewaakt moet worden
    private final Esbs esbs;           // de sensorbewaking

    public Bewaking(final String treinnummer, final Esbs esbs) {
        this.treinnummer = treinnummer;
        this.esbs = esbs;
    }

    public String getTreinnummer() {
        return treinnummer;
    }

    /**
     * Wraps the possibly null esbs so callers must handle its absence; getEsbsOrNull returns the
     * same reference unwrapped.
     */
    public Optional<Esbs> getEsbs() {
        return Optional.ofNullable(esbs);
    }

    public Esbs getEsbsOrNull() {
        return esbs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a Bewaking.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        Bewaking bewaking = (Bewaking) o;
        return Objects.equals(treinnummer, bewaking.treinnummer)
                && Objects.equals(esbs, bewaking.esbs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(treinnummer, esbs);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
