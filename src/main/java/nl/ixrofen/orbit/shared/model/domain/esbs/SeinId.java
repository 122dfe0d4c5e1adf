/*
 * Identifies a Sein by area type, area name, SeinType and object name. The constructor accepts
 * nulls, so validate must be called separately to reject a missing field. toSingleString flattens
 * the four parts into one key. equals and hashCode, built with the commons-lang builders, cover
 * the same four fields in the same order.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Identificatie van een sein/object
 */
public class SeinId implements Validatable {
    private final String gebiedType;
    private final String gebiedNaam;
    private final SeinType objectType;
    private final String objectNaam;

    public SeinId(final String gebiedType, final String gebiedNaam, final SeinType objectType, final String objectNaam) {
        this.gebiedType = gebiedType;
        this.gebiedNaam = gebiedNaam;
        this.objectType = objectType;
        this.objectNaam = objectNaam;
    }

    public String getGebiedType() {
        return gebiedType;
    }

    public String getGebiedNaam() {
        return gebiedNaam;
    }

    public SeinType getObjectType() {
        return objectType;
    }

    public String getObjectNaam() {
        return objectNaam;
    }

    /**
     * Joins the parts with "$" in field order, giving the type by its enum name rather than its
     * readable label. For example, ("x", "y", STOP_BD, "z") yields "x$y$STOP_BD$z", and a null
     * part appears as "null".
     */
    public String toSingleString() {
        return this.gebiedType + "$" + this.gebiedNaam + "$" + this.objectType + "$" + this.objectNaam;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @Override
    public void validate() throws ValidationException {
        // Fields are checked in declaration order, and each is passed with its own name so that a
        // failure can report which field it was.
        ValidateUtils.notNull(this.gebiedType, "gebiedType");
        ValidateUtils.notNull(this.gebiedNaam, "gebiedNaam");
        ValidateUtils.notNull(this.objectType, "objectType");
        ValidateUtils.notNull(this.objectNaam, "objectNaam");
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.gebiedType)
                .append(this.gebiedNaam)
                .append(this.objectType)
                .append(this.objectNaam)
                .toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Exact class comparison keeps subclasses unequal; the builder then compares the four
        // fields pairwise with equals.
        if (obj.getClass() != getClass()) {
            return false;
        }

        final SeinId rhs = (SeinId) obj;
        return new EqualsBuilder()
                .append(this.gebiedType, rhs.gebiedType)
                .append(this.gebiedNaam, rhs.gebiedNaam)
                .append(this.objectType, rhs.objectType)
                .append(this.objectNaam, rhs.objectNaam)
                .isEquals();
    }
}
