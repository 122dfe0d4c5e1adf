/*
 * Callback for CabineSleutelStatus changes.
 */
package nl.ixrofen.orbit.shared.common.iface;

public interface CabineListener {
	
	public enum CabineSleutelStatus {
		INACTIVE("NIET_ACTIEF", false),
		ACTIVE_SLEUTEL_1("ACTIEF_SLEUTEL_1", true),
		ACTIVE_SLEUTEL_2("ACTIEF_SLEUTEL_2", true);
		
		/**
		 * Each status carries a Dutch name string and an active flag, which is false only for
		 * INACTIVE and true for both SLEUTEL values.
		 */
		private final String dutchName;
		private final boolean active;
		private CabineSleutelStatus(String dutchName, boolean active) {
			this.dutchName = dutchName;
			this.active = active;
		}
		
		public String getDutchName() {
			return dutchName;
		}
		
		public boolean isActive() {
			return active;
		}
	}
	
	public void cabineSleutelStatusChanged(CabineSleutelStatus status);
}
