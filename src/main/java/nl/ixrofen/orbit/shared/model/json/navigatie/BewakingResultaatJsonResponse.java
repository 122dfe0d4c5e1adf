/*
 * Immutable value that Jackson reads and writes for one monitoring result. It holds a mode, a
 * signal id, a time and at most one of two nested results: a signalering or an STS passage. The
 * constructor replaces a null seinId with an empty string. validate() first enforces that the two
 * nested results are not both present, then checks the required fields. The nested objects are
 * written under "signalering" and "sts" through the OrNull getters. The Optional getters are
 * hidden from Jackson, and class-level NON_NULL leaves out whichever nested result is absent.
 */
package nl.ixrofen.orbit.shared.model.json.navigatie;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Result of bewaking, optionally with a signalering or an STS passage.
 * When signalering is present, STS passage should not be set and vice versa.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BewakingResultaatJsonResponse implements Validatable {

    /**
     * Jackson writes these constants by their names under the "modus" key and reads them back the
     * same way.
     */
    public enum BewakingModusJsonResponse {
        BEWAAKT, AFKEUR, INACTIEF, ONBEWAAKT
    }

    private final SignaleringJsonResponse signaleringJsonResponse;

    private final StsPassageJsonResponse stsPassageJsonResponse;

    private final BewakingModusJsonResponse bewakingModusJsonResponse;

    private final Date tijd;

    private final String seinId;

    @JsonCreator
    public BewakingResultaatJsonResponse(@JsonProperty("signalering") final SignaleringJsonResponse signaleringJsonResponse,
                                         @JsonProperty("sts") final StsPassageJsonResponse stsPassageJsonResponse,
                                         @JsonProperty("modus") final BewakingModusJsonResponse bewakingModusJsonResponse,
                                         @JsonProperty("sein_id") final String seinId,
                                         @JsonProperty("tijd") final Date tijd) {
        this.signaleringJsonResponse = signaleringJsonResponse;
        this.stsPassageJsonResponse = stsPassageJsonResponse;
        this.bewakingModusJsonResponse = bewakingModusJsonResponse;
        this.tijd = tijd;
        // Because of this defaulting, a JSON document without "sein_id" produces seinId "" rather
        // than null. The notNull check in validate() therefore cannot fail for a constructed
        // instance, and the key is still written on output.
        this.seinId = seinId == null ? "" : seinId;
    }

    /**
     * JsonIgnore stops Jackson from adding this getter as an extra property; serialisation goes
     * through getSignaleringOrNull instead. The same holds for the STS pair below.
     */
    @JsonIgnore
    public Optional<SignaleringJsonResponse> getSignaleringJsonResponse() {
        return Optional.ofNullable(signaleringJsonResponse);
    }

    @JsonIgnore
    public Optional<StsPassageJsonResponse> getStsPassageJsonResponse() {
        return Optional.ofNullable(stsPassageJsonResponse);
    }

    @JsonProperty("signalering")
    public SignaleringJsonResponse getSignaleringOrNull() {
        return signaleringJsonResponse;
    }

    @JsonProperty("sts")
    public StsPassageJsonResponse getStsPassageOrNull() {
        return stsPassageJsonResponse;
    }

    @JsonProperty("modus")
    public BewakingModusJsonResponse getBewakingModus() {
        return bewakingModusJsonResponse;
    }

    /**
     * A bare JsonInclude overrides the class-level NON_NULL for this property, so "sein_id" is
     * included whatever its value.
     */
    @JsonInclude
    @JsonProperty("sein_id")
    public String getSeinId() {
        return seinId;
    }

    @JsonProperty("tijd")
    public Date getTijd() {
        return tijd;
    }

    @Override
    public void validate() throws ValidationException {
        // This exclusion check runs before any nested check, so an instance with both results set
        // fails on this rule first.
        if (signaleringJsonResponse != null && stsPassageJsonResponse != null) {
            throw new ValidationException("Signalering and STS cannot both be set.");
        }
        // Both nested results are optional, so neither is passed to notNull; only the mode, signal
        // id and time are required.
        ValidateUtils.validIfSet(signaleringJsonResponse);
        ValidateUtils.validIfSet(stsPassageJsonResponse);
        // The error label here is "type", although the JSON key for this field is "modus".
        ValidateUtils.notNull(bewakingModusJsonResponse, "type");
        ValidateUtils.notNull(seinId, "seinId");
        ValidateUtils.notNull(tijd, "tijd");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BewakingResultaatJsonResponse that = (BewakingResultaatJsonResponse) o;
        // Equality covers all five fields, and the enum is compared by identity. hashCode uses the
        // same five fields, so equal instances get equal hashes.
        return Objects.equals(signaleringJsonResponse, that.signaleringJsonResponse) &&
                Objects.equals(stsPassageJsonResponse, that.stsPassageJsonResponse) &&
                bewakingModusJsonResponse == that.bewakingModusJsonResponse &&
                Objects.equals(tijd, that.tijd) && Objects.equals(seinId, that.seinId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signaleringJsonResponse, stsPassageJsonResponse, bewakingModusJsonResponse, tijd, seinId);
    }
}
