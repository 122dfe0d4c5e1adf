/*
 * Immutable GNSS summary bound from JSON: a fix flag, a time kept as text and a speed. Fields are
 * boxed so that a missing JSON value stays null until validate() reports it. All three values are
 * required, and none has a range check.
 */
package nl.ixrofen.orbit.shared.model.json.navigatie;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GnssInformatie implements Validatable {

    private final Boolean fix;

    private final String tijd;

    private final Double snelheid;

    @JsonCreator
    public GnssInformatie(@JsonProperty("fix") final Boolean fix,
                          @JsonProperty("tijd") final String tijd,
                          @JsonProperty("snelheid") final Double snelheid) {
        this.fix = fix;
        this.tijd = tijd;
        this.snelheid = snelheid;
    }

    /**
     * Unboxing throws NullPointerException if "fix" was absent, so call validate() before using
     * this getter; the same applies to getSnelheid.
     */
    public boolean isFix() {
        return fix;
    }

    public String getTijd() {
        return tijd;
    }

    public double getSnelheid() {
        return snelheid;
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(fix, "fix");
        ValidateUtils.notNull(tijd, "tijd");
        ValidateUtils.notNull(snelheid, "snelheid");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
