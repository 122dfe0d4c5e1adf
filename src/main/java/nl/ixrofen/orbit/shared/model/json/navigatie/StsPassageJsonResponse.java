/*
 * STS passage record used in BewakingResultaatJsonResponse under "sts", as the alternative to a
 * signalering. Speed and train number are required, while acceleration is optional. The optional
 * value has an OrNull getter for serialisation and an ignored Optional getter for callers.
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
public class StsPassageJsonResponse implements Validatable {

    private final Double snelheid;

    private final Double versnelling;

    private final String treinnummer;

    @JsonCreator
    public StsPassageJsonResponse(@JsonProperty("snelheid") final Double snelheid,
                                  @JsonProperty("versnelling") final Double versnelling,
                                  @JsonProperty("treinnummer") final String treinnummer) {
        this.snelheid = snelheid;
        this.versnelling = versnelling;
        this.treinnummer = treinnummer;
    }

    /**
     * Unboxes the stored speed and throws NullPointerException if it is absent. Unlike
     * Verplaatsing, this class puts no lower bound on the speed.
     */
    public double getSnelheid() {
        return snelheid;
    }

    /**
     * This is the only getter Jackson uses for "versnelling". NON_NULL drops the key when the
     * value is null.
     */
    @JsonProperty("versnelling")
    public Double getVersnellingOrNull() {
        return versnelling;
    }

    @JsonIgnore
    public Optional<Double> getVersnelling() {
        return Optional.ofNullable(versnelling);
    }

    public String getTreinnummer() {
        return treinnummer;
    }

    @Override
    public void validate() throws ValidationException {
        // versnelling is not checked, so any value or null is accepted.
        ValidateUtils.notNull(snelheid, "snelheid");
        ValidateUtils.notNull(treinnummer, "treinnummer");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
