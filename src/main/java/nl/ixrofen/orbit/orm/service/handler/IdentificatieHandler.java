/*
 * Holds the identification of the application. Only the first non-null report is accepted; it is
 * stored, logged and sent to each listener. Any later call is refused with
 * IDENTIFICATIE_AL_BEKEND.
 */
package nl.ixrofen.orbit.orm.service.handler;

import java.util.HashSet;
import java.util.Set;

import nl.ixrofen.orbit.orm.common.iface.IdentificatieListener;
import nl.ixrofen.orbit.orm.service.rest.ServiceOkResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceUnavailableReason;
import nl.ixrofen.orbit.orm.service.rest.ServiceUnavailableResponse;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

/**
 * Handler of identificatie updates.
 *
 */
public class IdentificatieHandler {

    /**
     * Null means "not yet identified". ServiceFacade.getIdentificatie turns this into
     * Optional.empty(), which blocks navigation reports.
     */
    private String identificatie = null;

    private final Set<IdentificatieListener> listeners = new HashSet<>();

    /**
     * Report the identification of the application.
     * A second call is not allowed.
     * @param identificatie the identification
     * @return the ServiceResponse
     */
    public ServiceResponse reportIdentificatie(final String identificatie) {
        // Identificatie call for the second time
        if (this.identificatie != null) {
            // A repeated report is refused even when it carries the same value. Nothing is logged
            // or notified. Reporting null keeps this field null, so a later report is still
            // accepted.
            return new ServiceUnavailableResponse(ServiceUnavailableReason.IDENTIFICATIE_AL_BEKEND);
        }
        this.identificatie = identificatie;
        LogFacade.logMsg(SystemLogShared.ORBIT_ID, identificatie);
        // Only listeners registered at this moment are notified. addListener does not replay an
        // identification that is already known.
        listeners.forEach(l -> l.identificatieReceived(identificatie));
        return new ServiceOkResponse();
    }

    public String getIdentificatie() {
        return identificatie;
    }

    public void addListener(IdentificatieListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IdentificatieListener listener) {
        listeners.remove(listener);
    }

}
