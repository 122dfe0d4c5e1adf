/*
 * Holds an identifier that Jackson reads from the JSON field orbit_id, and checks it only when
 * validate is called, so the constructor accepts any value, null included.
 */
package nl.ixrofen.orbit.shared.model.json.orbitid;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.json.JsonMessage;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrbitIdJsonMessage implements JsonMessage {

    /**
     * Inclusive lower bound: "abcd" (length 4) passes and "abc" (length 3) fails.
     */
    private static final int ORBITID_MIN_LENGTH = 4;

    private final String orbitId;

    @JsonCreator
    public OrbitIdJsonMessage(@JsonProperty(value = "orbit_id") final String orbitId) {
        this.orbitId = orbitId;
    }

    public String getOrbitId() {
        return orbitId;
    }

    @Override
    public void validate() throws ValidationException {
        // Integer.MAX_VALUE leaves no real upper limit, since a String length cannot exceed it; a
        // null value fails the not-null check and is reported under the name 'text'.
        ValidateUtils.validLength(orbitId, ORBITID_MIN_LENGTH, Integer.MAX_VALUE);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
