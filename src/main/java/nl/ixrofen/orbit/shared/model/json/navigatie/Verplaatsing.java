/*
 * Movement state bound from JSON: speed, acceleration, braking and accelerating flags, and a
 * compass course. Speed and both flags are required, and the speed may not be negative.
 * Acceleration and course are optional and exposed through OrNull and Optional getter pairs. When
 * a course is present, validate() restricts it to the compass range.
 */
package nl.ixrofen.orbit.shared.model.json.navigatie;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidateUtils;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Verplaatsing implements Validatable {

    /**
     * Passed to isLess as the course limit. With isGreaterOrEqual at 0.0, a course of 0.0 or 359.9
     * meets both bounds.
     */
    private static final double MAX_COURSE_IN_DEGREES = 360.0;

    private final Double snelheid;

    private final Double versnelling;

    private final Boolean remmend;

    private final Boolean versnellend;

    private final Double koers;

    @JsonCreator
    public Verplaatsing(@JsonProperty("snelheid") final Double snelheid,
                        @JsonProperty("versnelling") final Double versnelling,
                        @JsonProperty("remmend") final Boolean remmend,
                        @JsonProperty("versnellend") final Boolean versnellend,
                        @JsonProperty("koers") final Double koers) {
        this.snelheid = snelheid;
        this.versnelling = versnelling;
        this.remmend = remmend;
        this.versnellend = versnellend;
        this.koers = koers;
    }

    public double getSnelheid() {
        return snelheid;
    }

    /**
     * Unboxing throws NullPointerException when "remmend" is missing; isVersnellend behaves the
     * same way.
     */
    public boolean isRemmend() {
        return remmend;
    }

    public boolean isVersnellend() {
        return versnellend;
    }

    @JsonProperty("versnelling")
    public Double getVersnellingOrNull() {
        return versnelling;
    }

    @JsonProperty("koers")
    public Double getKoersOrNull() {
        return koers;
    }

    @JsonIgnore
    public Optional<Double> getVersnelling() {
        return Optional.ofNullable(versnelling);
    }

    @JsonIgnore
    public Optional<Double> getKoers() {
        return Optional.ofNullable(koers);
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(snelheid, "snelheid");
        ValidateUtils.notNull(remmend, "remmend");
        ValidateUtils.notNull(versnellend, "versnellend");
        // The sign check follows notNull, so a missing speed is reported as missing. A speed of
        // -0.5 fails this check, while 0.0 passes.
        ValidateUtils.isGreaterOrEqual(snelheid, "snelheid", 0.0);

        // The course is optional, so it is range-checked only when present. Errors use the label
        // "kompasRichting", not the JSON key "koers".
        if (koers != null) {
            ValidateUtils.isGreaterOrEqual(koers, "kompasRichting", 0.0);
            ValidateUtils.isLess(koers, "kompasRichting", MAX_COURSE_IN_DEGREES);
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
