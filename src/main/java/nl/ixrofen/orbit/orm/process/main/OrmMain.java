/*
 * Entry point that loads logging and configuration, registers the exit behaviour and then starts
 * the ORM service. startOrm creates and initialises a StartupOrm only when none was injected.
 * Configuration must be loaded before the halt timeout is read from ConfigFacade. After that, the
 * service's stop method is registered for exit and the deadlock detector is started. The service
 * is then started with the startup's uncaught exception handler. Start failures of both checked
 * kinds are logged to SLF4J and as a failed start in the system log instead of ending main with an
 * exception.
 */
package nl.ixrofen.orbit.orm.process.main;

import java.io.IOException;

import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveException;
import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.common.application.DeadlockDetector;
import nl.ixrofen.orbit.shared.common.application.SystemExitHandler;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrmMain
{
	private static final Logger LOGGER = LoggerFactory.getLogger(OrmMain.class);

	private final OrmService orm;
	protected StartupOrm startup;

	public OrmMain()
	{
		// A null startup makes startOrm build and initialise its own StartupOrm.
		this(new OrmService(), null);
	}

	/**
	 * An injected StartupOrm is used as given, and startOrm never calls init on it.
	 */
	protected OrmMain(final OrmService ormService, final StartupOrm startupOrm)
	{
		orm = ormService;
		startup = startupOrm;
	}

	/**
	 * Functie om de ORM te initialiseren en de rest server te starten.
	 *
	 * @param args Niet gebruikt
	 */
	public static void main(final String[] args)
	{
		OrmMain orbit = new OrmMain();
		orbit.startOrm();
	}

	public void startOrm()
	{
		if (startup == null)
		{
			startup = startupLoadLoggingAndConfiguration();
		}

		//stap 2: registreer timeout functie
		SystemExitHandler.updateForcedExitTimeout(ConfigFacade.getIntValue(ApplicationConfigurationOrm.HALT_TIMEOUT_IN_SEC));

		//stap 3: registreer stop functie
		SystemExitHandler.registerStopFunction(orm::stop);

		// stap 4: starten deadlock detector
		DeadlockDetector.initDeadlockDetector();

		//stap 5: start ORM
		try
		{
			// The same handler that init installed as the JVM default is passed on to the REST
			// service.
			orm.startOrm(startup.getUncaughtExceptionHandler());
		}
		catch (IOException e)
		{
			LOGGER.error("Error during start of rest service", e);
			LogFacade.logMsg(SystemLogShared.STARTEN_MISLUKT, "IOException bij starten ORM" + e.getLocalizedMessage());
		}
		catch (RemcurveException e)
		{
			LOGGER.error("Could not start ORM because of RemcurveException, ", e);
			LogFacade.logMsg(SystemLogShared.STARTEN_MISLUKT, "RemcurveException " + e.getMessage());
		}

		// This check runs whether or not the service start above threw. Errors recorded by the
		// startup object still produce a failed-start message.
		if (startup.hasErrors())
		{
			LogFacade.logMsg(SystemLogShared.STARTEN_MISLUKT, "Fout tijdens starten ORM");
		}
	}

	private static StartupOrm startupLoadLoggingAndConfiguration()
	{
		// The StartupOrm is created without an ApplicationShutdown, so its shutdown hook receives
		// null.
		StartupOrm result = new StartupOrm(null);
		result.init();
		return result;
	}
}
