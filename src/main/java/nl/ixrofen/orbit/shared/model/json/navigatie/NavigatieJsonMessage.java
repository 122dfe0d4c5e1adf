/*
 * Top-level navigation message bound from JSON. Position, movement and reliability are required,
 * and reliability must lie within the range 0.0 to 1.0. "afkeuring" and "gnss_informatie" are
 * optional. Each optional field has an OrNull getter that carries its JSON name for serialisation
 * and an ignored Optional getter for Java callers. validate() hands the nested Positie and
 * Verplaatsing objects, and the GnssInformatie when present, to the shared ValidateUtils checks.
 */
package nl.ixrofen.orbit.shared.model.json.navigatie;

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

/**
 * JSON message with navigation data: position, movement, reliability and optional GNSS information.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NavigatieJsonMessage implements JsonMessage {

    private final Positie positie;

    private final Verplaatsing verplaatsing;

    private final Double betrouwbaarheid;

    private final Integer afkeuring;

    private final GnssInformatie gnssInformatie;

    @JsonCreator
    public NavigatieJsonMessage(@JsonProperty("positie") final Positie positie,
                                @JsonProperty("verplaatsing") final Verplaatsing verplaatsing,
                                @JsonProperty("betrouwbaarheid") final Double betrouwbaarheid,
                                @JsonProperty("afkeuring") final Integer afkeuring,
                                @JsonProperty("gnss_informatie") final GnssInformatie gnssInformatie) {
        this.positie = positie;
        this.verplaatsing = verplaatsing;
        this.betrouwbaarheid = betrouwbaarheid;
        this.afkeuring = afkeuring;
        this.gnssInformatie = gnssInformatie;
    }

    public Positie getPositie() {
        return positie;
    }

    public Verplaatsing getVerplaatsing() {
        return verplaatsing;
    }

    /**
     * Unboxes the stored Double, so this getter throws NullPointerException when "betrouwbaarheid"
     * was missing from the JSON. Only call it after validate().
     */
    public double getBetrouwbaarheid() {
        return betrouwbaarheid;
    }

    @JsonProperty("afkeuring")
    public Integer getAfkeuringOrNull() {
        return afkeuring;
    }

    @JsonProperty("gnss_informatie")
    public GnssInformatie getGnssInformatieOrNull() {
        return gnssInformatie;
    }

    @JsonIgnore
    public Optional<Integer> getAfkeuring() {
        return Optional.ofNullable(afkeuring);
    }

    @JsonIgnore
    public Optional<GnssInformatie> getGnssInformatie() {
        return Optional.ofNullable(gnssInformatie);
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNullAndValid(positie, "positie");
        ValidateUtils.notNullAndValid(verplaatsing, "verplaatsing");
        // The null check comes before the range check, so a missing value is reported as missing.
        // A present value such as 1.2 falls outside the range and is rejected; 0.75 passes.
        ValidateUtils.notNull(betrouwbaarheid, "betrouwbaarheid");
        ValidateUtils.withinRange(betrouwbaarheid, "betrouwbaarheid", 0.0, 1.0);
        // afkeuring appears nowhere in validate(), so null and any integer value pass.
        ValidateUtils.validIfSet(gnssInformatie);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
