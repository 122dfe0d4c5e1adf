package nl.ixrofen.orbit.shared.common.application;

/**
 * Interface for implementing the system reboot;
 * This indirection is needed to test the system reboot (because it is not possible to reboot a Java application).
 */
public interface SystemRebootHandler {
	/**
	 * Reboot the system
	 */
	void reboot();
}
