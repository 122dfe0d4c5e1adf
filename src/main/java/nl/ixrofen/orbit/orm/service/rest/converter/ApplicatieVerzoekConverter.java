/*
 * Parses a JSON application request, validates it through the base converter, then reduces its
 * request value to the domain ApplicatieVerzoek.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import nl.ixrofen.orbit.shared.model.domain.ApplicatieVerzoek;
import nl.ixrofen.orbit.shared.model.json.applicatieverzoek.ApplicatieVerzoekJsonMessage;

public class ApplicatieVerzoekConverter extends BaseConverter<ApplicatieVerzoekJsonMessage, ApplicatieVerzoek> {

    public ApplicatieVerzoekConverter() {
        super(ApplicatieVerzoekJsonMessage.class);
    }

    @Override
    ApplicatieVerzoek convert(final ApplicatieVerzoekJsonMessage source) {
        final ApplicatieVerzoek result;
        // Only EXIT carries over; every other enum value falls through to GEEN, and a null value
        // throws NullPointerException from the switch.
        switch (source.getApplicatieVerzoek()) {
            case EXIT:
                result = ApplicatieVerzoek.EXIT;
                break;
            default:
                result = ApplicatieVerzoek.GEEN;
                break;
        }

        return result;
    }
}
