package nl.ixrofen.orbit.orm.service.handler;

import nl.ixrofen.orbit.orm.bewaking.common.NavigatieDataConsumer;
import nl.ixrofen.orbit.orm.service.rest.ServiceNavigatieResponse;
import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;

/**
 * Service handler for navigatie data.
 *
 */
public class NavigatieHandler {

    private NavigatieDataConsumer consumer;

    /**
     * Report navigatie data.
     * @param navigatieData data
     * @return Service response for the rest call.
     */
    public ServiceNavigatieResponse reportNavigatie(final NavigatieData navigatieData) {
        // The consumer must be set before the first report, or this throws NullPointerException.
        BewakingResultaat bewakingResultaat = consumer.navigatieUpdate(navigatieData);

        //Check if a proper BewakingResultaat is returned
        if (bewakingResultaat == null || bewakingResultaat.getBewakingModus() == null) {
            // A missing result or modus is reported through the assert log. The response is still
            // built with the result as it is.
            OrbitAsserts.LOG.assertFail("No proper BewakingResultaat was returned after a positionupdate");
        }
        return new ServiceNavigatieResponse(bewakingResultaat);
    }

    public void setNavigatieDataConsumer(NavigatieDataConsumer consumer) {
        this.consumer = consumer;
    }
}
