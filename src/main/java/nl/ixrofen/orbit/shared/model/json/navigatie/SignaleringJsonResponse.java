/*
 * One signalling event carried inside BewakingResultaatJsonResponse under "signalering". It
 * records the alarm level, the monitoring module that raised it, whether it is audible and the
 * train number. All four values are required by validate(). Both enums are read and written by
 * constant name.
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
public class SignaleringJsonResponse implements Validatable {

    public enum SignaleringType {
        ATTENTIE, ALARM
    }

    public enum BewakingModule {
        REMCURVE, VERTREK_OP_ROOD
    }

    private final SignaleringType type;

    /**
     * Stored as bewakingModule but exchanged under the key "bewaking": the constructor reads that
     * key, the getter writes it and validate() uses it as its label. A round trip therefore keeps
     * the value.
     */
    private final BewakingModule bewakingModule;

    private final Boolean hoorbaar;

    private final String treinnummer;

    @JsonCreator
    public SignaleringJsonResponse(@JsonProperty("type") final SignaleringType type,
                                   @JsonProperty("bewaking") final BewakingModule bewakingModule,
                                   @JsonProperty("hoorbaar") final Boolean hoorbaar,
                                   @JsonProperty("treinnummer") final String treinnummer) {
        this.type = type;
        this.bewakingModule = bewakingModule;
        this.hoorbaar = hoorbaar;
        this.treinnummer = treinnummer;
    }

    public SignaleringType getType() {
        return type;
    }

    @JsonProperty("bewaking")
    public BewakingModule getBewakingModule() {
        return bewakingModule;
    }

    /**
     * Unboxing throws NullPointerException when "hoorbaar" was missing, so validate() should run
     * first.
     */
    public boolean isHoorbaar() {
        return hoorbaar;
    }

    public String getTreinnummer() {
        return treinnummer;
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(type, "type");
        ValidateUtils.notNull(bewakingModule, "bewaking");
        ValidateUtils.notNull(hoorbaar, "hoorbaar");
        ValidateUtils.notNull(treinnummer, "treinnummer");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
