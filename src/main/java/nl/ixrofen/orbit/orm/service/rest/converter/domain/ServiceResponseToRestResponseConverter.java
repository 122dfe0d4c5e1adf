package nl.ixrofen.orbit.orm.service.rest.converter.domain;

import com.fasterxml.jackson.core.JsonProcessingException;

import nl.ixrofen.orbit.orm.service.rest.RestResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

/**
 * Interface which should be implemented by the converters from {@link ServiceResponse} to {@link RestResponse}.
 */
@FunctionalInterface
public interface ServiceResponseToRestResponseConverter {
    /**
     * Converts one service response to its REST form; serialisation and validation failures
     * propagate as the declared checked exceptions.
     */
    RestResponse convert(ServiceResponse response) throws JsonProcessingException, ValidationException;
}
