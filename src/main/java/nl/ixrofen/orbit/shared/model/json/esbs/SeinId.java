/*
 * Identifies a signal by area type, area name, object type and object name, and serves as a value
 * key. equals() and hashCode() compare all four fields, so two ids parsed from separate messages
 * match when their fields match. toSingleString() joins the same fields into one dollar-separated
 * text form. validate() only requires each field to be non-null.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SeinId implements Validatable {
    private final String gebiedType;
    private final String gebiedNaam;
    private final SeinType objectType;
    private final String objectNaam;

    @JsonCreator
    public SeinId(@JsonProperty("gebiedType") final String gebiedType,
            @JsonProperty("gebiedNaam") final String gebiedNaam,
            @JsonProperty("objectType") final SeinType objectType,
            @JsonProperty("objectNaam") final String objectNaam) {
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
     * Uses enum constant names, not readable labels, and does not escape "$": gebiedType "A",
     * gebiedNaam "B", STOP_BD and objectNaam "C" give "A$B$STOP_BD$C". A null field appears as the
     * text "null".
     */
    public String toSingleString() {
        return gebiedType + "$" + gebiedNaam + "$" + objectType + "$" + objectNaam;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(gebiedType, "gebiedType");
        ValidateUtils.notNull(gebiedNaam, "gebiedNaam");
        ValidateUtils.notNull(objectType, "objectType");
        ValidateUtils.notNull(objectNaam, "objectNaam");
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals() compares, so equal ids always produce equal
        // hash codes and work as map or set keys.
        return new HashCodeBuilder()
                .append(gebiedType)
                .append(gebiedNaam)
                .append(objectType)
                .append(objectNaam)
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
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain SeinId and equals stays symmetric.
        if (obj.getClass() != getClass()) {
            return false;
        }
        final SeinId rhs = (SeinId) obj;
        return new EqualsBuilder()
                .append(gebiedType, rhs.gebiedType)
                .append(gebiedNaam, rhs.gebiedNaam)
                .append(objectType, rhs.objectType)
                .append(objectNaam, rhs.objectNaam)
                .isEquals();
    }
}
