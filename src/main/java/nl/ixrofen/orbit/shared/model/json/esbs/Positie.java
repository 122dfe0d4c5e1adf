/*
 * Position given as x and y coordinates, read from JSON into boxed Doubles so that a missing
 * coordinate stays null until validate() rejects it. asRdLocation() converts the pair to the
 * shared RdLocation type for domain code.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;
import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Positie implements Validatable {
    private final Double x;
    private final Double y;

    @JsonCreator
    public Positie(@JsonProperty("x") final Double x, @JsonProperty("y") final Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    /**
     * Passes the coordinates unchecked, so call validate() first; with a null x or y, that null
     * goes straight into RdLocation.
     */
    public RdLocation asRdLocation() {
        return new RdLocation(x, y);
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(x, "x");
        ValidateUtils.notNull(y, "y");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
