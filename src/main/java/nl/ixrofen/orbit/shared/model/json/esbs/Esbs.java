/*
 * Holds a signal, a driving direction and a tag as one immutable JSON value nested under Bewaking.
 * Jackson builds it through the creator constructor, which stores nulls exactly as given. All
 * checking is deferred to validate(), which Bewaking.validate() passes it to via validIfSet.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Esbs implements Validatable {
    private final Sein sein;
    private final Rijrichting rijrichting;
    private final String tag;

    @JsonCreator
    public Esbs(@JsonProperty("sein") final Sein sein,
            @JsonProperty("rijrichting") final Rijrichting rijrichting,
            @JsonProperty("tag") final String tag) {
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
    public void validate() throws ValidationException {
        // The signal is checked for presence and then for its own rules, including the compass
        // range; tag is checked only with notNull, not the notEmpty used for treinnummer.
        ValidateUtils.notNullAndValid(sein, "sein");
        ValidateUtils.notNull(rijrichting, "rijrichting");
        ValidateUtils.notNull(tag, "tag");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
