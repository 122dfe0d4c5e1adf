package nl.ixrofen.orbit.shared.common.util;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Creates the Jackson object mappers for the JSON messages.
 */
public final class ObjectMapperFactory {

    private ObjectMapperFactory() {
    }

    /**
     * @return an object mapper with the default settings
     */
    public static ObjectMapper buildDefaultObjectMapper() {
        // A new mapper on each call, so callers never share configuration changes made on it.
        return new ObjectMapper();
    }
}
