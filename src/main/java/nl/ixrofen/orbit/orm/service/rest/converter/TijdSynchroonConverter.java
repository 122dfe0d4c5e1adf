/*
 * Parses and validates a time-synchronisation message and returns its synchroon value as the
 * Boolean result, without further mapping.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import nl.ixrofen.orbit.shared.model.json.tijdsynchroon.TijdSynchroonJsonMessage;

public class TijdSynchroonConverter extends BaseConverter<TijdSynchroonJsonMessage, Boolean> {

    public TijdSynchroonConverter() {
        super(TijdSynchroonJsonMessage.class);
    }

    @Override
    Boolean convert(final TijdSynchroonJsonMessage source) {
        return source.getSynchroon();
    }
}
