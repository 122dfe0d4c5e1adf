/*
 * Wraps one cabin key value for JSON exchange: Jackson fills the field through the creator
 * constructor, which accepts null. Callers must therefore call validate() before relying on
 * getCabine(), and validate() rejects a missing or null "cabine" property.
 */
package nl.ixrofen.orbit.shared.model.json.cabine;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.json.JsonMessage;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CabineJsonMessage implements JsonMessage {
    private final CabineSleutelValue cabine;

    @JsonCreator
    public CabineJsonMessage(@JsonProperty("cabine") final CabineSleutelValue cabine) {
        this.cabine = cabine;
    }

    public CabineSleutelValue getCabine() {
        return cabine;
    }

    @Override
    public void validate() throws ValidationException {
        // GEEN is an ordinary enum value and passes this check; only an absent or null field
        // fails.
        ValidateUtils.notNull(cabine, "cabine");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
