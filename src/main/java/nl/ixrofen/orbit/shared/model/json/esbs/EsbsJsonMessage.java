/*
 * Top-level esbs message holding a change id, an optional request id, an optional Bewaking and a
 * reliability flag. Each optional field has two getters: an Optional-returning one hidden from
 * Jackson for Java code, and an OrNull one that Jackson serializes, so NON_NULL leaves absent
 * fields out of the output. validate() requires only changeId and then delegates to the nested
 * Bewaking when one is present.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import nl.ixrofen.orbit.shared.model.json.JsonMessage;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class EsbsJsonMessage implements JsonMessage {

    /**
     * Shared constant message with no request id or Bewaking and betrouwbaar explicitly false, so
     * isBetrouwbaar() returns false for it.
     */
    public final static EsbsJsonMessage TIMEOUT = new EsbsJsonMessage("0000", null, null, false);

    private final String changeId;
    private final String requestId;
    private final Bewaking bewaking;
    /**
     * Boxed so that an absent JSON field stays null; isBetrouwbaar() then reads null as true.
     */
    private final Boolean betrouwbaar;

    @JsonCreator
    public EsbsJsonMessage(@JsonProperty("changeId") final String changeId,
            @JsonProperty("requestId") final String requestId,
            @JsonProperty("bewaking") final Bewaking bewaking,
            @JsonProperty("betrouwbaar") final Boolean betrouwbaar) {
        this.changeId = changeId;
        this.bewaking = bewaking;
        this.requestId = requestId;
        this.betrouwbaar = betrouwbaar;
    }

    public String getChangeId() {
        return changeId;
    }

    @JsonIgnore
    public Optional<Bewaking> getBewaking() {
        return Optional.ofNullable(bewaking);
    }

    @JsonIgnore
    public Optional<String> getRequestId() {
        return Optional.ofNullable(requestId);
    }

    @JsonProperty("betrouwbaar")
    public boolean isBetrouwbaar() {
        // A missing flag defaults to true, so {"changeId":"1"} gives true, while the TIMEOUT
        // constant gives false.
        if (betrouwbaar != null) {
            return betrouwbaar;
        } else {
            return true;
        }
    }

    @JsonProperty("bewaking")
    public Bewaking getBewakingOrNull() {
        return bewaking;
    }

    @JsonProperty("requestId")
    public String getRequestIdOrNull() {
        return requestId;
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(changeId, "changeId");
        ValidateUtils.validIfSet(bewaking);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
