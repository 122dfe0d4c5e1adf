package nl.ixrofen.orbit.orm.service.rest.converter.domain;

import java.util.Optional;

import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;

/**
 * Implementations of this class will supply converters which convert {@link ServiceResponse} data to
 * {@link RestResponse} data for each subtype of a {@link ServiceResponse}
 */
public interface ServiceToRestConverterSupplier {

    /**
     * @return a {@link ServiceResponseToRestResponseConverter} instance to convert from {@link ServiceResponse}
     * to {@link RestResponse}
     */
    Optional<ServiceResponseToRestResponseConverter> getConverter(Class<? extends ServiceResponse> clazz);
}
