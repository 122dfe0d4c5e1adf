/*
 * Pairs a train number with optional esbs details inside an esbs message. The esbs value is
 * exposed two ways: getEsbs() wraps it in an Optional for Java callers and is hidden from Jackson,
 * while getEsbsOrNull() is the getter Jackson serializes under "esbs". Because of NON_NULL, that
 * property is dropped from the output when absent.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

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
public class Bewaking implements Validatable {
    private final String treinnummer;
    private final Esbs esbs;

    @JsonCreator
    public Bewaking(@JsonProperty("treinnummer") final String treinnummer, @JsonProperty("esbs") final Esbs esbs) {
        this.treinnummer = treinnummer;
        this.esbs = esbs;
    }

    public String getTreinnummer() {
        return treinnummer;
    }

    @JsonIgnore
    public Optional<Esbs> getEsbs() {
        return Optional.ofNullable(esbs);
    }

    @JsonProperty("esbs")
    public Esbs getEsbsOrNull() {
        return esbs;
    }

    @Override
    public void validate() throws ValidationException {
        // The checks run in order, so a bad train number is reported before anything in the nested
        // esbs is examined; esbs itself goes through validIfSet rather than a not-null check.
        ValidateUtils.notEmpty(treinnummer, "treinnummer");
        ValidateUtils.validIfSet(esbs);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
