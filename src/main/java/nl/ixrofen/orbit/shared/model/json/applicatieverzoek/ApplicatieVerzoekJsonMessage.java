/*
 * Carries a single application request value between JSON and Java: Jackson builds the immutable
 * message through the annotated constructor. That constructor accepts null, so validate() must be
 * called afterwards to reject a message whose "verzoek" property was absent or null.
 */
package nl.ixrofen.orbit.shared.model.json.applicatieverzoek;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.json.JsonMessage;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Null fields are left out when serialized, so a message without a request writes as an empty
 * object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplicatieVerzoekJsonMessage implements JsonMessage {
    private final ApplicatieVerzoekValue verzoek;

    @JsonCreator
    public ApplicatieVerzoekJsonMessage(@JsonProperty("verzoek") final ApplicatieVerzoekValue verzoek) {
        this.verzoek = verzoek;
    }

    public ApplicatieVerzoekValue getApplicatieVerzoek() {
        return verzoek;
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(verzoek, "verzoek");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
