/*
 * Turns a navigation service response into an HTTP OK RestResponse whose body is the JSON form of
 * its BewakingResultaat. The static convert entry point maps the domain result to
 * BewakingResultaatJsonResponse through overloaded toJsonType helpers, one per domain type. It
 * then serializes the result with a single shared mapper built once when the class loads. Optional
 * parts become null fields and enum values are mapped one to one. Any unlisted enum value throws
 * IllegalArgumentException, which is unchecked and escapes alongside the declared
 * JsonProcessingException.
 */
package nl.ixrofen.orbit.orm.service.rest.converter.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Instant;
import java.util.Date;

import nl.ixrofen.orbit.orm.service.rest.RestResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceNavigatieResponse;
import nl.ixrofen.orbit.shared.common.util.ObjectMapperFactory;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.Signalering;
import nl.ixrofen.orbit.shared.model.domain.StsPassage;
import nl.ixrofen.orbit.shared.model.json.navigatie.BewakingResultaatJsonResponse;
import nl.ixrofen.orbit.shared.model.json.navigatie.SignaleringJsonResponse;
import nl.ixrofen.orbit.shared.model.json.navigatie.StsPassageJsonResponse;

public class ServiceNavigatieResponseV10Converter {
    private static final ObjectMapper mapper = ObjectMapperFactory.buildDefaultObjectMapper();

    public static RestResponse convert(ServiceNavigatieResponse response) throws JsonProcessingException {
        // The status is always HTTP_OK; a mapping or serialization failure is thrown rather than
        // turned into another status.
        return new RestResponse(RestResponse.HTTP_OK, mapper.writeValueAsString(toJsonType(response.getBewakingResultaat())));
    }

    private static BewakingResultaatJsonResponse toJsonType(BewakingResultaat bewakingResultaat) {
        // Signalering and StsPassage are Optional in the domain; orElse(null) unwraps them so that
        // the null-tolerant overloads below return null for an absent part.
        return new BewakingResultaatJsonResponse(
                toJsonType(bewakingResultaat.getSignalering().orElse(null)),
                toJsonType(bewakingResultaat.getStsPassage().orElse(null)),
                toJsonType(bewakingResultaat.getBewakingModus()),
                bewakingResultaat.getSeinId(),
                toJsonType(bewakingResultaat.getDate()));
    }

    private static Date toJsonType(Instant date) {
        // toEpochMilli drops sub-millisecond precision, so 10 s plus 1,500,000 ns becomes 10001
        // ms; a null date throws NullPointerException.
        return new Date(date.toEpochMilli());
    }

    private static BewakingResultaatJsonResponse.BewakingModusJsonResponse
                    toJsonType(BewakingModus bewakingModus) {
        // All four listed modes map to the same-named JSON values; any other mode reaches the
        // default branch and throws.
        switch (bewakingModus) {
            case BEWAAKT:
                return BewakingResultaatJsonResponse.BewakingModusJsonResponse.BEWAAKT;
            case AFKEUR:
                return BewakingResultaatJsonResponse.BewakingModusJsonResponse.AFKEUR;
            case ONBEWAAKT:
                return BewakingResultaatJsonResponse.BewakingModusJsonResponse.ONBEWAAKT;
            case INACTIEF:
                return BewakingResultaatJsonResponse.BewakingModusJsonResponse.INACTIEF;
            default:
                throw new IllegalArgumentException(String.format(
                        "The provided bewaking type is not acceptable: %s", bewakingModus));
        }
    }

    private static StsPassageJsonResponse toJsonType(StsPassage stsPassage) {
        // An absent versnelling is written as null, while snelheid and treinnummer are passed
        // through as given.
        return stsPassage == null ? null : new StsPassageJsonResponse(
                stsPassage.getSnelheid(),
                stsPassage.getVersnelling().orElse(null),
                stsPassage.getTreinnummer());
    }

    private static SignaleringJsonResponse toJsonType(Signalering signalering) {
        return signalering == null ? null : new SignaleringJsonResponse(
                toJsonType(signalering.getSignaleringType()),
                toJsonType(signalering.getBewakingModule()),
                signalering.isHoorbaar(),
                signalering.getTreinnummer());
    }

    private static SignaleringJsonResponse.BewakingModule toJsonType(Signalering.BewakingModule bewakingModule) {
        // Only REMCURVE and VERTREK_OP_ROOD can be represented in the JSON response; any other
        // module throws.
        switch (bewakingModule) {
            case REMCURVE:
                return SignaleringJsonResponse.BewakingModule.REMCURVE;
            case VERTREK_OP_ROOD:
                return SignaleringJsonResponse.BewakingModule.VERTREK_OP_ROOD;
            default:
                throw new IllegalArgumentException(String.format(
                        "BewakingType was of unexpected value %s", bewakingModule));
        }
    }

    private static SignaleringJsonResponse.SignaleringType toJsonType(BewakingSignal signaleringType) {
        // ALARM and ATTENTIE are the only signal kinds the response accepts; any other value
        // throws IllegalArgumentException.
        switch (signaleringType) {
            case ALARM:
                return SignaleringJsonResponse.SignaleringType.ALARM;
            case ATTENTIE:
                return SignaleringJsonResponse.SignaleringType.ATTENTIE;
            default:
                throw new IllegalArgumentException(String.format(
                        "The provided signalering type is not acceptable: %s", signaleringType));
        }
    }

}
