/*
 * Parses and validates an orbit-id message and returns its id string unchanged as the conversion
 * result.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import nl.ixrofen.orbit.shared.model.json.orbitid.OrbitIdJsonMessage;

public class OrbitIdConverter extends BaseConverter<OrbitIdJsonMessage, String> {

    public OrbitIdConverter() {
        super(OrbitIdJsonMessage.class);
    }

    @Override
    String convert(final OrbitIdJsonMessage source) {
        return source.getOrbitId();
    }
}
