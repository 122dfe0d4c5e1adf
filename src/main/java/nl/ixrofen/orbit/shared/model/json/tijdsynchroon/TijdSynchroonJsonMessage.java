/*
 * Wraps the boolean JSON field synchroon and counts the message as valid only when that field is
 * explicitly true.
 */
package nl.ixrofen.orbit.shared.model.json.tijdsynchroon;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.json.JsonMessage;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TijdSynchroonJsonMessage implements JsonMessage {

    /**
     * Boxed, so an absent field stays null and can be told apart from false.
     */
    private final Boolean synchroon;

    @JsonCreator
    public TijdSynchroonJsonMessage(@JsonProperty("synchroon") final Boolean synchroon) {
        this.synchroon = synchroon;
    }

    public Boolean getSynchroon() {
        return synchroon;
    }

    @Override
    public void validate() throws ValidationException {
        // The null test comes first because unboxing a null synchroon would throw
        // NullPointerException; null and false are both rejected.
        if (synchroon == null || !synchroon) {
            // The message shows the actual value, for example "Value of synchroon was null where
            // true was expected."
            throw new ValidationException("Value of synchroon was " + synchroon + " where true was expected.", new Throwable());
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
