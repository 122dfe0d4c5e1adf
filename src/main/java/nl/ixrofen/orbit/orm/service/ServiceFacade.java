/*
 * Static, non-instantiable entry point of the layer. It holds one instance of each handler, set by
 * initServiceHandlers, and routes report calls, listener registration and status queries to them.
 * Every report goes through report(), and most first ask ServiceHandler whether the layer may
 * proceed. The handler itself runs only when that check returns an empty Optional; otherwise its
 * ServiceUnavailableResponse is returned. initServiceHandlers must run before any other call
 * except isInitialized, or IllegalStateException is thrown. ServiceHandler reads identification
 * and time sync back through this facade, so the handler fields are state shared by both classes.
 */
package nl.ixrofen.orbit.orm.service;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;

import nl.ixrofen.orbit.orm.bewaking.common.NavigatieDataConsumer;
import nl.ixrofen.orbit.orm.common.iface.EsbsListener;
import nl.ixrofen.orbit.orm.common.iface.IdentificatieListener;
import nl.ixrofen.orbit.orm.common.iface.TijdSynchroonListener;
import nl.ixrofen.orbit.orm.service.handler.ApplicatieVerzoekHandler;
import nl.ixrofen.orbit.orm.service.handler.CabineHandler;
import nl.ixrofen.orbit.orm.service.handler.EsbsHandler;
import nl.ixrofen.orbit.orm.service.handler.IdentificatieHandler;
import nl.ixrofen.orbit.orm.service.handler.NavigatieHandler;
import nl.ixrofen.orbit.orm.service.handler.TijdSynchroonHandler;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.model.domain.ApplicatieVerzoek;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the orm layer.
 *
 */
public final class ServiceFacade {
	

    /**
     * Used only by report() to log exceptions before they are passed on.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceFacade.class);

    /**
     * Handler fields are filled together by initServiceHandlers and are only dereferenced after
     * assertServiceFacadeInitialized has passed.
     */
    private static CabineHandler cabineHandler;
    private static IdentificatieHandler identificatieHandler;
    private static ApplicatieVerzoekHandler applicatieVerzoekHandler;
    private static TijdSynchroonHandler tijdSynchroonHandler;
    private static NavigatieHandler navigatieHandler;
    private static EsbsHandler esbsHandler;
    private static ServiceHandler serviceHandler;
    
    /**
     * Gates every public operation except isInitialized. It is true between a successful
     * initServiceHandlers and the next deinitServiceHandlers.
     */
    private static boolean initialized = false;

    /**
     * With assertions enabled, reaching this constructor (for example by reflection) throws
     * AssertionError. With assertions disabled it does nothing.
     */
    private ServiceFacade() {
        // Prevent instantiation
        assert false;
    }

    /**
     * To be called once to boot the ORM layer.
     */
    public static void initServiceHandlers() {
        // Builds the default handlers. Their constructors already run: CabineHandler logs its
        // INACTIVE status and TijdSynchroonHandler reads TIJD_SYNC_ACTIEF.
        initServiceHandlers(
                new ServiceHandler(),
                new CabineHandler(),
                new IdentificatieHandler(),
                new ApplicatieVerzoekHandler(),
                new TijdSynchroonHandler(),
                new NavigatieHandler(),
                new EsbsHandler()
        );
    }

    /**
     * Package private initialization method, allowing custom handler instances.
     * @param serviceHandler serviceHandler instance.
     * @param cabineHandler cabineHandler instance.
     * @param identificatieHandler identificatieHandler instance.
     * @param applicatieVerzoekHandler applicatieVerzoekHandler instance.
     * @param tijdSynchroonHandler tijdSynchroonHandler instance.
     * @param navigatieHandler navigatieHandler instance.
     * @param esbsHandler esbsHandler instance.
     */
    static void initServiceHandlers(
            final ServiceHandler serviceHandler,
            final CabineHandler cabineHandler,
            final IdentificatieHandler identificatieHandler,
            final ApplicatieVerzoekHandler applicatieVerzoekHandler,
            final TijdSynchroonHandler tijdSynchroonHandler,
            final NavigatieHandler navigatieHandler,
            final EsbsHandler esbsHandler) {
        // A second initialisation is rejected before any field changes. The caller must call
        // deinitServiceHandlers first to re-initialise.
        if (initialized) {
            throw new IllegalStateException("Service handlers already initialized");
        }

        // All arguments are checked before any assignment. A null therefore throws
        // NullPointerException while initialized stays false and no field has changed.
        Objects.requireNonNull(serviceHandler);
        Objects.requireNonNull(cabineHandler);
        Objects.requireNonNull(identificatieHandler);
        Objects.requireNonNull(applicatieVerzoekHandler);
        Objects.requireNonNull(tijdSynchroonHandler);
        Objects.requireNonNull(navigatieHandler);
        Objects.requireNonNull(esbsHandler);

        ServiceFacade.serviceHandler = serviceHandler;
        ServiceFacade.cabineHandler = cabineHandler;
        ServiceFacade.identificatieHandler = identificatieHandler;
        ServiceFacade.applicatieVerzoekHandler = applicatieVerzoekHandler;
        ServiceFacade.tijdSynchroonHandler = tijdSynchroonHandler;
        ServiceFacade.navigatieHandler = navigatieHandler;
        ServiceFacade.esbsHandler = esbsHandler;

        // The flag is set only after every handler field is stored.
        initialized = true;
    }

    /**
     * Cleans up the ORM layer.
     */
    public static void deinitServiceHandlers() {
        // Deinitialising an uninitialised facade throws IllegalStateException. After this,
        // initServiceHandlers may be called again.
        assertServiceFacadeInitialized();
        serviceHandler = null;
        cabineHandler = null;
        identificatieHandler = null;
        applicatieVerzoekHandler = null;
        tijdSynchroonHandler = null;
        esbsHandler = null;
        initialized = false;
    }

    /**
     * All service responses should be reported through this method.
     * @param callable containing the code to execute.
     * @return the response.
     */
    private static ServiceResponse report(final Callable<ServiceResponse> callable) {
        // Checked before the callable runs, so an uninitialised facade throws
        // IllegalStateException instead of reaching a null handler.
        assertServiceFacadeInitialized();
        try {
            return callable.call();
        } catch (RuntimeException e) {
            // Unchecked exceptions are logged and rethrown unchanged.
            LOGGER.warn("Caught an RuntimeException during report function.", e);
            throw e;
        } catch (Exception e) {
            // Checked exceptions are wrapped, so callers of the report methods only ever see
            // unchecked exceptions.
            LOGGER.warn("Caught an Exception during report function.", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Report the cabinesleutel change.
     * @param status CabineSleutelStatus.
     * @return response.
     */
    public static ServiceResponse reportCabineSleutel(final CabineListener.CabineSleutelStatus status) {
        // orElseGet runs the handler only when checkConfigOk is empty. Example: with remcurveOk
        // still false, the caller gets a REMCURVE response and the stored key status and its
        // listeners stay untouched.
        return report(() -> serviceHandler.checkConfigOk().orElseGet(() -> cabineHandler.reportCabineSleutel(status)));
    }

    /**
     * Report the identification of the application.
     * @param orbitId id of the application.
     * @return response.
     */
    public static ServiceResponse reportIdentificatie(final String orbitId) {
        // The identification is stored only once the configuration and remcurve checks pass. A
        // blocked call leaves the handler without an identification, so it can be reported again
        // later.
        return report(() -> serviceHandler.checkConfigOk()
                .orElseGet(() -> identificatieHandler.reportIdentificatie(orbitId)));
    }

    /**
     * Report an application request like exit.
     * @param verzoek ApplicatieVerzoek.
     * @return response.
     */
    public static ServiceResponse reportApplicatieVerzoek(final ApplicatieVerzoek verzoek) {
        // This is the one report without a readiness check, so an EXIT request is handled even
        // while the configuration has errors or remcurve is not ok.
        return report(() -> applicatieVerzoekHandler.reportApplicatieVerzoek(verzoek));
    }

    /**
     * Report if the time of the application matches the time of the rad.
     * @param synchroon boolean.
     * @return response.
     */
    public static ServiceResponse reportTijdSynchroon(final Boolean synchroon) {
        // The sync flag is stored and listeners are notified only when checkConfigOk yields
        // nothing.
        return report(() -> serviceHandler.checkConfigOk()
                .orElseGet(() -> tijdSynchroonHandler.reportTijdSynchroon(synchroon)));
    }
    
    /**
     * Report an Esbs signal.
     * @param message ESBS message.
     * @return response.
     */
    public static ServiceResponse reportEsbs(final EsbsMessage message) {
        // A blocked call neither logs the message nor notifies ESBS listeners.
        return report(() -> serviceHandler.checkConfigOk().orElseGet(() -> esbsHandler.reportEsbsMessage(message)));
    }

    /**
     * Report navigatie data.
     * @param navigatieData data.
     * @return response.
     */
    public static ServiceResponse reportNavigatie(final NavigatieData navigatieData) {
        // Stricter than the other reports: readyForBewaking also requires a known identification
        // and time in sync. Navigation data is passed on only when all four conditions hold.
        return report(() -> serviceHandler.readyForBewaking()
                .orElseGet(() -> navigatieHandler.reportNavigatie(navigatieData)));
    }

    /**
     * Report the remcurve initalization status.
     * @param remcurveOk boolean.
     */
    public static void setRemcurveOk(boolean remcurveOk) {
        // Bypasses report(). Until this is called with true, every checked report returns a
        // REMCURVE response.
        assertServiceFacadeInitialized();
        serviceHandler.setRemcurveOk(remcurveOk);
    }
    
    private static void assertServiceFacadeInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Service handlers not initialized");
        }
    }

    /**
     * Needs no initialisation, so callers can test it before using the other methods.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * CabineHandler immediately calls the new listener with the current key status.
     */
    public static void addCabineListener(final CabineListener listener) {
        assertServiceFacadeInitialized();
        cabineHandler.addListener(listener);
    }

    public static void removeCabineListener(final CabineListener listener) {
        assertServiceFacadeInitialized();
        cabineHandler.removeListener(listener);
    }

    /**
     * Added listeners are notified on each later ESBS message or timeout.
     */
    public static void addEsbsListener(final EsbsListener listener) {
        assertServiceFacadeInitialized();
        esbsHandler.addListener(listener);
    }
    
    public static void removeEsbsListener(final EsbsListener listener) {
        assertServiceFacadeInitialized();
        esbsHandler.removeListener(listener);
    }
    
    /**
     * Listeners are only told about identifications reported after they are added.
     */
    public static void addIdentificatieListener(final IdentificatieListener listener) {
        assertServiceFacadeInitialized();
        identificatieHandler.addListener(listener);
    }

    public static void removeIdentificatieListener(final IdentificatieListener listener) {
        assertServiceFacadeInitialized();
        identificatieHandler.removeListener(listener);
    }

    /**
     * If time is already in sync, the listener's timeInSync runs at once.
     */
    public static void addTijdSynchroonListener(final TijdSynchroonListener listener) {
        assertServiceFacadeInitialized();
        tijdSynchroonHandler.addListener(listener);
    }

    public static void removeTijdSynchroonListener(final TijdSynchroonListener listener) {
        assertServiceFacadeInitialized();
        tijdSynchroonHandler.removeListener(listener);
    }
    
    public static CabineListener.CabineSleutelStatus getCabineSleutelStatus() {
        assertServiceFacadeInitialized();
        return cabineHandler.getCabineSleutelStatus();
    }
    
    /**
     * A null identification becomes Optional.empty(). ServiceHandler uses this to decide the
     * IDENTIFICATIE reason.
     */
    public static Optional<String> getIdentificatie() {
        assertServiceFacadeInitialized();
        return Optional.ofNullable(identificatieHandler.getIdentificatie());
    }
    
    public static boolean isTijdInSync() {
        assertServiceFacadeInitialized();
        return tijdSynchroonHandler.isSynchroon();
    }

    /**
     * reportNavigatie hands the data to this consumer and builds its response from the
     * BewakingResultaat the consumer returns.
     */
    public static void setNavigatieDataConsumer(NavigatieDataConsumer consumer) {
        assertServiceFacadeInitialized();
        navigatieHandler.setNavigatieDataConsumer(consumer);
    }
}
