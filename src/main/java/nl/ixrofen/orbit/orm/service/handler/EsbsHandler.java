/*
 * Handles incoming ESBS messages. For a message marked reliable, the signal fields are pulled out,
 * formatted and logged, and the message is passed to each listener's esbsUpdate. For an unreliable
 * message, a timeout is logged and esbsTimeout is called on each listener. The caller gets an OK
 * response in both cases.
 */
package nl.ixrofen.orbit.orm.service.handler;

import java.util.HashSet;
import java.util.Set;

import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.orm.common.iface.EsbsListener;
import nl.ixrofen.orbit.orm.service.rest.ServiceOkResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.shared.common.util.FormatUtil;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.domain.esbs.Bewaking;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;
import nl.ixrofen.orbit.shared.model.domain.esbs.Positie;
import nl.ixrofen.orbit.shared.model.domain.esbs.Sein;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinId;

/**
 * Esbs handler.
 *
 */
public class EsbsHandler {

    private final Set<EsbsListener> listeners = new HashSet<>();

    /**
     * Report an esbs signal.
     * @param message ESBS message.
     * @return ServiceResponse for the rest call.
     */
    public ServiceResponse reportEsbsMessage(final EsbsMessage message) {
        // isBetrouwbaar alone selects between the update path and the timeout path. The message's
        // content is not inspected for that choice.
        if (message.isBetrouwbaar()) {
            // Each field walks the chain of Optionals from bewaking to esbs to sein. A missing
            // level at any step yields an empty string, so the log call always receives eight
            // string arguments.
            String seinId = message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getSein).map(Sein::getSeinId)
                    .map(SeinId::toSingleString).orElse("");
            String bewaken =  message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getSein).map(Sein::isSignaleren)
                    .map(String::valueOf).orElse("");
            String kompasRichting =  message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getSein)
                    .map(Sein::getKompasRichting).map(String::valueOf).orElse("");
            // The RD X and Y coordinates are formatted by FormatUtil.formatRdCoordinate only when
            // a position is present.
            String rdX = message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getSein).map(Sein::getPositie)
                    .map(Positie::getX).map(FormatUtil::formatRdCoordinate).orElse("");
            String rdY = message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getSein).map(Sein::getPositie)
                    .map(Positie::getY).map(FormatUtil::formatRdCoordinate).orElse("");
            // The train number hangs directly off bewaking, so it is available even when the esbs
            // part is absent.
            String treinnummer =  message.getBewaking().map(Bewaking::getTreinnummer).orElse("");
            String tag =  message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getTag).orElse("");
            String rijrichting =  message.getBewaking().flatMap(Bewaking::getEsbs).map(Esbs::getRijrichting)
                    .map(Object::toString).orElse("");
            // The arguments are in a fixed order that differs from the declaration order above
            // (rdX and rdY come before kompasRichting). Any reordering must match the
            // SystemLogOrm.ESBS message.
            LogFacade.logMsg(SystemLogOrm.ESBS, seinId, bewaken, rdX, rdY, treinnummer, tag, kompasRichting,
                    rijrichting);
            // Listeners get the whole message, not the formatted strings.
            listeners.forEach(l -> l.esbsUpdate(message));
        } else {
            LogFacade.logMsg(SystemLogOrm.ESBS_TIMEOUT);
            listeners.forEach(EsbsListener::esbsTimeout);
        }
        return new ServiceOkResponse();
    }

    public void addListener(final EsbsListener listener) {
            listeners.add(listener);
    }

    public void removeListener(final EsbsListener listener) {
        listeners.remove(listener);
    }

}
