package nl.ixrofen.orbit.orm.service.handler;

import java.util.HashSet;
import java.util.Set;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.iface.TijdSynchroonListener;
import nl.ixrofen.orbit.orm.service.rest.ServiceOkResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;

/**
 * TijdSynchroonHandler.
 *
 */
public class TijdSynchroonHandler {

    private boolean synchroon;

    private final Set<TijdSynchroonListener> listeners = new HashSet<>();

    public TijdSynchroonHandler() {
        // When time sync is not active in the configuration, the handler starts as synchronous and
        // no report is needed.
        synchroon = !ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.TIJD_SYNC_ACTIEF);
    }

    /**
     * To be called when the time of the app is (not) synchronous with the time of the rad.
     * @param synchroon is time synchronous
     * @return ServiceResponse for the rest call.
     */
    public ServiceResponse reportTijdSynchroon(final Boolean synchroon) {
        // A null value throws NullPointerException on unboxing. Listeners are notified on every
        // true report, including repeats.
        this.synchroon = synchroon;
        if (synchroon) {
            listeners.forEach(TijdSynchroonListener::timeInSync);
        }
        return new ServiceOkResponse();
    }

    public boolean isSynchroon() {
        return synchroon;
    }

    public void addListener(final TijdSynchroonListener listener) {
        listeners.add(listener);
        // A late listener is told at once if time is already synchronous, so it does not miss the
        // event.
        if (synchroon) {
            listener.timeInSync();
        }
    }

    public void removeListener(final TijdSynchroonListener listener) {
        listeners.remove(listener);
    }

}
