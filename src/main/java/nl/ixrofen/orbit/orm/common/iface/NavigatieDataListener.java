/*
 * Callback contract that passes each NavigatieData update to the implementer and takes back a
 * BewakingResultaat.
 */
package nl.ixrofen.orbit.orm.common.iface;

import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;

public interface NavigatieDataListener {

    BewakingResultaat navigatieUpdate(NavigatieData navigatieData);
}
