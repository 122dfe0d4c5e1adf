/*
 * Supplies the REST conversion for each ServiceResponse subtype from a fixed lookup table keyed by
 * exact class. Unavailable responses are translated to a reason value, validated and serialized as
 * a SERVICE_UNAVAILABLE body. Navigation responses are delegated to
 * ServiceNavigatieResponseV10Converter, and OK and internal-error responses map to shared constant
 * responses. Both tables and the mapper are static and built once when the class loads, and both
 * tables are unmodifiable, so all instances share the same lookups.
 */
package nl.ixrofen.orbit.orm.service.rest.converter.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import nl.ixrofen.orbit.orm.service.rest.InternalServerErrorResponse;
import nl.ixrofen.orbit.orm.service.rest.RestResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceNavigatieResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceOkResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceUnavailableReason;
import nl.ixrofen.orbit.orm.service.rest.ServiceUnavailableResponse;
import nl.ixrofen.orbit.shared.common.util.ObjectMapperFactory;
import nl.ixrofen.orbit.shared.model.json.service.ServiceUnavailableJsonMessage;
import nl.ixrofen.orbit.shared.model.json.service.ServiceUnavailableValue;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class converts {@link ServiceResponse}s to {@link RestResponse}s using maps for each subtype of
 * ServiceResponse.
 */
public class ServiceToRestV10Converter implements ServiceToRestConverterSupplier {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceToRestV10Converter.class);
    /**
     * This map is initialised before objectMapper, which works because its lambdas only read
     * objectMapper when a converter runs, after class initialisation has finished.
     */
    private static final Map<Class<? extends ServiceResponse>, ServiceResponseToRestResponseConverter> toRestMap =
            createResponseMapping();
    private static final Map<ServiceUnavailableReason, ServiceUnavailableValue> serviceUnavailableMapping =
            createServiceUnavailableMapping();

    private static final ObjectMapper objectMapper = ObjectMapperFactory.buildDefaultObjectMapper();

    private static Map<Class<? extends ServiceResponse>, ServiceResponseToRestResponseConverter> createResponseMapping() {
        Map<Class<? extends ServiceResponse>, ServiceResponseToRestResponseConverter> result = new HashMap<>();

        // Each lambda is stored under the class it casts to, so a lambda fetched by its own key
        // receives that type; passing it another subtype would throw ClassCastException.
        result.put(ServiceUnavailableResponse.class, sur -> serviceUnavailableToRest((ServiceUnavailableResponse)sur));
        result.put(ServiceNavigatieResponse.class, snr -> ServiceNavigatieResponseV10Converter.convert(
                (ServiceNavigatieResponse)snr
        ));
        /* We don't care about the information in the OkResponse object, the only thing that is meaningful is the
        fact that it is returned. */
        result.put(ServiceOkResponse.class, sor -> RestResponse.OK);
        /* As with the OkResponse */
        result.put(InternalServerErrorResponse.class, iser -> RestResponse.INTERNAL_SERVER_ERROR);
        return Collections.unmodifiableMap(result);
    }

    private static Map<ServiceUnavailableReason, ServiceUnavailableValue> createServiceUnavailableMapping() {
        // EnumMap keyed by the reason enum; any reason not put below maps to null.
        Map<ServiceUnavailableReason, ServiceUnavailableValue> result =
                new EnumMap<>(ServiceUnavailableReason.class);
        result.put(ServiceUnavailableReason.APPCONF, ServiceUnavailableValue.APPCONF);
        result.put(ServiceUnavailableReason.MATCONF, ServiceUnavailableValue.MATCONF);
        result.put(ServiceUnavailableReason.REMCURVE, ServiceUnavailableValue.REMCURVE);
        result.put(ServiceUnavailableReason.IDENTIFICATIE, ServiceUnavailableValue.IDENTIFICATIE);
        result.put(ServiceUnavailableReason.IDENTIFICATIE_AL_BEKEND,
                ServiceUnavailableValue.IDENTIFICATIE_AL_BEKEND);
        result.put(ServiceUnavailableReason.TIJDSYNC, ServiceUnavailableValue.TIJDSYNC);
        return Collections.unmodifiableMap(result);
    }

    private static RestResponse serviceUnavailableToRest(final ServiceUnavailableResponse sur)
            throws JsonProcessingException, ValidationException {
        ServiceUnavailableJsonMessage jsonObjResponse =
                new ServiceUnavailableJsonMessage(serviceUnavailableMapping.get(sur.getUnavailableReason()));
        jsonObjResponse.validate();
        return new RestResponse(RestResponse.SERVICE_UNAVAILABLE,
                objectMapper.writeValueAsString(jsonObjResponse));
    }

    @Override
    public Optional<ServiceResponseToRestResponseConverter> getConverter(
            final Class<? extends ServiceResponse> clazz) {
        // Merely asking for the internal-error converter logs a warning with a fresh Throwable so
        // that the caller's stack trace is printed; nothing is thrown.
        if (clazz == InternalServerErrorResponse.class) {
            LOGGER.warn("Returning Internal Server Error",
                    new Throwable("Non-exception throwable, just to print the callstack"));
        }
        // Lookup is by exact class: a subclass of a mapped type, an unmapped type or null gives an
        // empty Optional.
        return Optional.ofNullable(toRestMap.get(clazz));
    }
}
