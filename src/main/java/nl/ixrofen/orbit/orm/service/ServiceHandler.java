/*
 * Decides whether a report may proceed. It returns a ServiceUnavailableResponse naming the first
 * blocking reason, or an empty Optional when the report may go ahead. Configuration errors are
 * checked first, then the remcurve flag, and for navigation also identification and time sync.
 */
package nl.ixrofen.orbit.orm.service;

import java.util.Optional;
import java.util.Set;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.MaterieelConfigurationOrm;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceUnavailableReason;
import nl.ixrofen.orbit.orm.service.rest.ServiceUnavailableResponse;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;

/**
 * Service handler.
 *
 */
public class ServiceHandler {

    /**
     * Starts false, so every check blocks with REMCURVE until setRemcurveOk(true) is called.
     */
    private boolean remcurveOk = false;

    public void setRemcurveOk(boolean remcurveOk) {
        this.remcurveOk = remcurveOk;
    }

    /**
     * Check if the application is ready for bewaking.
     * @return response.
     */
    public Optional<ServiceResponse> readyForBewaking() {
        // Bewaking checks run only after the config checks are clean. Their null "ok" result is
        // turned into an empty Optional by ofNullable.
        return Optional.ofNullable(checkConfigOk().orElseGet(ServiceHandler::checkBewakingOk));
    }

    /**
     * Check for configuration errors.
     * @return response.
     */
    public Optional<ServiceResponse> checkConfigOk() {
        // APPCONF takes precedence over MATCONF. Errors in any other configuration class do not
        // block here, and the code falls through to the remcurve check.
        Set<Class<?>> configs = ConfigFacade.getConfigsWithError();
        if (!configs.isEmpty()) {
            if (configs.contains(ApplicationConfigurationOrm.class)) {
                return Optional.of(new ServiceUnavailableResponse(ServiceUnavailableReason.APPCONF));
            } else if (configs.contains(MaterieelConfigurationOrm.class)) {
                return Optional.of(new ServiceUnavailableResponse(ServiceUnavailableReason.MATCONF));
            }
        }
        if (!remcurveOk) {
            return Optional.of(new ServiceUnavailableResponse(ServiceUnavailableReason.REMCURVE));
        }
        return Optional.empty();
    }

    /**
     * Reads through ServiceFacade, so the facade must be initialised. Identification is tested
     * before time sync. A null result means both conditions hold.
     */
    private static ServiceResponse checkBewakingOk() {
        if (!ServiceFacade.getIdentificatie().isPresent()) {
            return new ServiceUnavailableResponse(ServiceUnavailableReason.IDENTIFICATIE);
        } else if (!ServiceFacade.isTijdInSync()) {
            return new ServiceUnavailableResponse(ServiceUnavailableReason.TIJDSYNC);
        }
        return null;
    }
}
