/*
 * Describes one signal: its identity, position, compass heading and whether it should signal, as
 * built by Jackson from JSON. Fields are boxed and may be null after deserialization. validate()
 * checks the nested SeinId and Positie recursively, then the flag and the heading's range, and the
 * getters assume it has passed.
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
public class Sein implements Validatable {
    /**
     * Exclusive upper bound for kompasRichting: 360 itself is rejected because it names the same
     * heading as 0.
     */
    private static final double MAX_COURSE_IN_DEGREES = 360.0;

    private final Boolean signaleren;
    private final SeinId seinId;
    private final Positie positie;
    private final Double kompasRichting;

    @JsonCreator
    public Sein(@JsonProperty("signaleren") final Boolean signaleren,
            @JsonProperty("seinId") final SeinId seinId,
            @JsonProperty("positie") final Positie positie,
            @JsonProperty("kompasRichting") final Double kompasRichting) {
        this.signaleren = signaleren;
        this.seinId = seinId;
        this.positie = positie;
        this.kompasRichting = kompasRichting;
    }

    /**
     * Unboxes signaleren, so calling this before validate() on a message without that field throws
     * NullPointerException.
     */
    public boolean isSignaleren() {
        return signaleren;
    }

    public SeinId getSeinId() {
        return seinId;
    }

    public Positie getPositie() {
        return positie;
    }

    public Double getKompasRichting() {
        return kompasRichting;
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNullAndValid(seinId, "seinId");
        ValidateUtils.notNullAndValid(positie, "positie");
        ValidateUtils.notNull(signaleren, "signaleren");
        ValidateUtils.notNull(kompasRichting, "kompasRichting");
        // course in degrees, within [0, 360)
        ValidateUtils.isGreaterOrEqual(kompasRichting, "kompasRichting", 0.0);
        // For example, 359.9 passes both checks, 360.0 fails here, and -0.5 fails the check above.
        ValidateUtils.isLess(kompasRichting, "kompasRichting", MAX_COURSE_IN_DEGREES);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
