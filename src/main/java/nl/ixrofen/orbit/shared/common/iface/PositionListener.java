/*
 * Callback through which NavigatieData location updates reach listeners.
 */
package nl.ixrofen.orbit.shared.common.iface;

import nl.ixrofen.orbit.shared.model.domain.NavigatieData;

public interface PositionListener {
	public void updateLocation(NavigatieData locationTuple);
}
