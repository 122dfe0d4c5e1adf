package nl.ixrofen.orbit.orm.service.handler;

import nl.ixrofen.orbit.orm.service.rest.ServiceOkResponse;
import nl.ixrofen.orbit.orm.service.rest.ServiceResponse;
import nl.ixrofen.orbit.shared.common.application.SystemExitHandler;
import nl.ixrofen.orbit.shared.common.util.ExitCode;
import nl.ixrofen.orbit.shared.model.domain.ApplicatieVerzoek;

/**
 * ApplicatieVerzoek handler.
 *
 */
public class ApplicatieVerzoekHandler {

    /**
     * To be called when an application request is received.
     * @param verzoek ApplicatieVerzoek.
     * @return ServiceResponse for the rest call.
     */
    public ServiceResponse reportApplicatieVerzoek(final ApplicatieVerzoek verzoek) {
        // Only EXIT has an effect; any other request is acknowledged with OK. A null request
        // throws NullPointerException here.
        switch (verzoek) {
            case EXIT:
                SystemExitHandler.exit(ExitCode.SERVICE_REQUEST);
                break;
            default:
                break;
        }
        return new ServiceOkResponse();
    }
}
