/*
 * Callback contract for receiving each EsbsMessage update and a separate timeout notification.
 */
package nl.ixrofen.orbit.orm.common.iface;

import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;

public interface EsbsListener {

    void esbsUpdate(EsbsMessage esbsMessage);

    void esbsTimeout();
}
