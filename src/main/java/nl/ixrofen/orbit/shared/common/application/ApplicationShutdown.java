package nl.ixrofen.orbit.shared.common.application;

/**
 * This interface should be implemented if the application is able to shutdown gracefully
 */
public interface ApplicationShutdown {

	/**
	 * Shutdown the application
	 */
	void shutdownApplication();
}
