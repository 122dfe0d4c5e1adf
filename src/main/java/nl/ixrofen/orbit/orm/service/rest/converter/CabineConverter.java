/*
 * Parses and validates a cabin message, then maps the named cabin to the matching active key
 * status, or to inactive for anything else.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.model.json.cabine.CabineJsonMessage;

public class CabineConverter extends BaseConverter<CabineJsonMessage, CabineListener.CabineSleutelStatus> {

    public CabineConverter() {
        super(CabineJsonMessage.class);
    }

    @Override
    CabineListener.CabineSleutelStatus convert(final CabineJsonMessage source) {
        final CabineListener.CabineSleutelStatus result;
        // CABINE_1 and CABINE_2 each map to their own key; every other enum value gives INACTIVE,
        // while a null cabine throws NullPointerException.
        switch (source.getCabine()) {
            case CABINE_1:
                result = CabineListener.CabineSleutelStatus.ACTIVE_SLEUTEL_1;
                break;

            case CABINE_2:
                result = CabineListener.CabineSleutelStatus.ACTIVE_SLEUTEL_2;
                break;

            default:
                result = CabineListener.CabineSleutelStatus.INACTIVE;
                break;
        }
        return result;
    }
}
