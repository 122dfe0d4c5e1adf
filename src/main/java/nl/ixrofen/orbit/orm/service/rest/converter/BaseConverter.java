/*
 * Provides the shared JSON-to-domain pipeline for the converters. A subclass passes its message
 * class to the constructor, and convert2Pojo parses text into that class with a per-instance
 * Jackson mapper, validates it, and only then hands it to the subclass's convert.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import nl.ixrofen.orbit.shared.common.util.ObjectMapperFactory;
import nl.ixrofen.orbit.shared.model.validate.Validatable;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

public abstract class BaseConverter<J extends Validatable, P> {

    private final ObjectMapper objectMapper;

    private final Class<J> clazz;

    public BaseConverter(final Class<J> clazz) {
        this.clazz = clazz;
        this.objectMapper = ObjectMapperFactory.buildDefaultObjectMapper();
    }

    public P convert2Pojo(final String source) throws IOException, ValidationException {
        J jsonObject = this.objectMapper.readValue(source, clazz);
        // Runs before convert so subclasses never receive an unvalidated message; a rejected
        // message surfaces as ValidationException, and malformed JSON has already failed as
        // IOException.
        jsonObject.validate();
        return convert(jsonObject);
    }

    abstract P convert(final J source);
}
