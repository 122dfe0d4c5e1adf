/*
 * Maps the JSON field reden onto one of the ServiceUnavailableValue constants through the Jackson
 * constructor; validate only requires that some value is present.
 */
package nl.ixrofen.orbit.shared.model.json.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Null fields are left out on output, so a message without a reden serializes as an empty JSON
 * object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceUnavailableJsonMessage implements Validatable {

    private final ServiceUnavailableValue reden;

    @JsonCreator
    public ServiceUnavailableJsonMessage(@JsonProperty("reden") final ServiceUnavailableValue reden) {
        this.reden = reden;
    }

    public ServiceUnavailableValue getReden() {
        return this.reden;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @Override
    public void validate() throws ValidationException {
        // Fails with "'reden' can't be null" when no reden was supplied, for example when the JSON
        // had no reden field.
        ValidateUtils.notNull(this.reden, "reden");
    }
}
