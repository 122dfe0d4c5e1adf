/*
 * Immutable value grouping a Sein, a Rijrichting and a free-form tag string, with no null checks
 * on any of them. Because equals, hashCode and toString all cover the same three fields, equal
 * instances behave alike as map keys or set members.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * ESBS: mededeling over een sensorbewaking
 * Dit deel van de ESBS communicatie is in het algemeen
 * statisch en staat los van de vermelding van de trein.
 */
public class Esbs {
    private final Sein sein;
    private final Rijrichting rijrichting;
    private final String tag;  // bijv. "a0533s"

    public Esbs(final Sein sein, final Rijrichting rijrichting, final String tag) {
        this.sein = sein;
        this.rijrichting = rijrichting;
        this.tag = tag;
    }

    public Sein getSein() {
        return sein;
    }

    public Rijrichting getRijrichting() {
        return rijrichting;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        Esbs esbs = (Esbs) o;
        // The direction is compared with == because enum constants are singletons, and two null
        // directions also match; Sein and tag go through their own equals via Objects.equals.
        return Objects.equals(sein, esbs.sein)
                && (rijrichting == esbs.rijrichting)
                && Objects.equals(tag, esbs.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sein, rijrichting, tag);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
