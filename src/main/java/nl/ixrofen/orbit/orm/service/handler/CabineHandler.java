/*
 * Tracks the cabin key status, starting at INACTIVE. Each change is logged and pushed to every
 * registered listener. Reporting, adding and removing a listener all hold the same lock, so a
 * listener added during a change sees either the old status followed by the change, or just the
 * new status.
 */
package nl.ixrofen.orbit.orm.service.handler;

import java.util.HashSet;
import java.util.Set;

import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.orm.service.rest.ServiceOkResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.logging.LogFacade;

/**
 * CabineHandler.
 *
 */
public class CabineHandler {

    private final Set<CabineListener> listeners = new HashSet<>();

    /**
     * The constructor logs this initial value.
     */
    private CabineListener.CabineSleutelStatus cabineStatus = CabineListener.CabineSleutelStatus.INACTIVE;

    private final Object lock = new Object();

    public CabineHandler() {
        logCabineSleutelStatus();
    }

    /**
     * To be called when the cabineSleutelStatus changes.
     * @param status CabineSleutelStatus.
     * @return ServiceResponse for the rest call.
     */
    public ServiceResponse reportCabineSleutel(final CabineListener.CabineSleutelStatus status) {
        synchronized (lock) {
            // Repeating the current status causes no log entry and no notification, but the caller
            // still gets an OK response.
            if (cabineStatus != status) {
                cabineStatus = status;
                logCabineSleutelStatus();
                // Listeners are called while the lock is held.
                listeners.forEach(l -> l.cabineSleutelStatusChanged(cabineStatus));
            }
        }
        return new ServiceOkResponse();
    }

    private void logCabineSleutelStatus() {
        LogFacade.logMsg(SystemLogOrm.CABINE_STATUS, cabineStatus.getDutchName());
    }

    public void addListener(final CabineListener listener) {
        synchronized (lock) {
            listeners.add(listener);
            // The new listener receives the current status immediately, so it needs no separate
            // query.
            listener.cabineSleutelStatusChanged(cabineStatus);
        }
    }

    public void removeListener(final CabineListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public CabineListener.CabineSleutelStatus getCabineSleutelStatus() {
        return cabineStatus;
    }


}
