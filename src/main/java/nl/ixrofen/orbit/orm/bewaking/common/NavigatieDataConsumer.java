/*
 * Callback that takes a NavigatieData update and answers with a BewakingResultaat.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;

public interface NavigatieDataConsumer {
    BewakingResultaat navigatieUpdate(NavigatieData navigatieData);
}
