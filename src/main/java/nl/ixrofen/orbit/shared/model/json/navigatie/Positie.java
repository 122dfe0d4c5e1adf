/*
 * Latitude and longitude pair bound from JSON. Both are required by validate(), and no range is
 * checked on either. The getters unbox, so they need a validated instance.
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
public class Positie implements Validatable {

    private final Double longitude;

    private final Double latitude;

    /**
     * The parameter order is latitude then longitude, the reverse of the field order. JSON binding
     * matches by name, but a direct Java call new Positie(52.0, 5.0) stores latitude 52.0 and
     * longitude 5.0.
     */
    @JsonCreator
    public Positie(@JsonProperty("latitude") final Double latitude,
                   @JsonProperty("longitude") final Double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Throws NullPointerException when the coordinate is absent; getLatitude behaves the same way.
     */
    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public void validate() throws ValidationException {
        ValidateUtils.notNull(longitude, "longitude");
        ValidateUtils.notNull(latitude, "latitude");
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
