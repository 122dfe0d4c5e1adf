/*
 * Prepares the ORM process before the service starts. init installs the JVM-wide uncaught
 * exception handler first, so failures in the later steps reach it. It then attaches a shutdown
 * hook and calls initLogAndConfig with itself as the LogHandlerProvider. Only after that are the
 * configurations validated and startup information logged, because both read loaded configuration.
 * The two overrides supply what is logged at startup: the versions, the changed properties of both
 * ORM configuration classes, and the system start message.
 */
package nl.ixrofen.orbit.orm.process.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.ConfigLocation;
import nl.ixrofen.orbit.orm.common.configuration.ConfigValidatorOrm;
import nl.ixrofen.orbit.orm.common.configuration.MaterieelConfigurationOrm;
import nl.ixrofen.orbit.shared.common.application.ApplicationShutdown;
import nl.ixrofen.orbit.shared.common.application.ShutdownHook;
import nl.ixrofen.orbit.shared.common.application.StartupBase;
import nl.ixrofen.orbit.shared.common.exceptions.OrbitUncaughtExceptionHandler;
import nl.ixrofen.orbit.shared.common.util.ConfigValidatorBase;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.ConfigLocationBase;
import nl.ixrofen.orbit.shared.configuration.PackageVersions;
import nl.ixrofen.orbit.shared.configuration.VersionConfiguration;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.LogHandler;
import nl.ixrofen.orbit.shared.logging.LogHandlerProvider;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

/**
 * Class verantwoordelijk voor het starten van de ORM.
 */
public class StartupOrm extends StartupBase implements LogHandlerProvider
{
	private final ApplicationShutdown appShutdown;
	private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

	/**
	 * The field stays null until attachShutdownHooks runs, so getShutdownHook returns an empty
	 * Optional before init.
	 */
	private ShutdownHook shutdownHook = null;

	public StartupOrm(final ApplicationShutdown appShutdown)
	{
		// The default constructor uses the ORM config locations and a new
		// OrbitUncaughtExceptionHandler.
		this(new ConfigLocation(), appShutdown, new OrbitUncaughtExceptionHandler());
	}

	protected StartupOrm(
		final ConfigLocationBase configLocations,
		final ApplicationShutdown appShutdown,
		final Thread.UncaughtExceptionHandler uncaughtExceptionHandler
	)
	{
		super(configLocations);
		this.appShutdown = appShutdown;
		this.uncaughtExceptionHandler = uncaughtExceptionHandler;
	}

	@Override
	public Optional<ShutdownHook> getShutdownHook()
	{
		return Optional.ofNullable(shutdownHook);
	}

	@Override
	public LogHandler getLogHandler()
	{
		// Each call builds a new LogHandlerOrm, and each of those wraps System.out and System.err
		// again.
		return new LogHandlerOrm();
	}

	/**
	 * Initialisatie van de ORM.
	 */
	@Override
	public void init()
	{
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		attachShutdownHooks();
		initLogAndConfig(this);
		validateConfigs();
		logStartupInfo();
	}

	@Override
	protected void checkAndLogStartupProperties()
	{
		logVersions();
		logModifiedProperties(ApplicationConfigurationOrm.class);
		logModifiedProperties(MaterieelConfigurationOrm.class);
	}

	/**
	 * Getter voor de uncaughtExceptionHandler.
	 *
	 * @return de default uncaughtExceptionHandler voor deze JVM uitvoering.
	 */
	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler()
	{
		return uncaughtExceptionHandler;
	}

	protected void attachShutdownHooks()
	{
		shutdownHook = new ShutdownHook(appShutdown);
		shutdownHook.attachShutdownHook();
	}

	protected void validateConfigs()
	{
		// ConfigValidatorOrm is the only validator, and more can be added to this array.
		validateConfigs(new ConfigValidatorBase[] {
			new ConfigValidatorOrm(),
		});
	}

	@Override
	protected void logSystemStartMessage()
	{
		PackageVersions pv = new PackageVersions();

		// Arrays.asList is copied into an ArrayList because the fixed-size list would throw
		// UnsupportedOperationException on addAll.
		List<String> args = new ArrayList<>(Arrays.asList(
				ConfigFacade.getStringValue(VersionConfiguration.VERSIE),
				pv.determineActiveConfigurationVersion(),
				pv.determineActiveRemcurveVersion(),
				determineOsVersion(),
				"ORM"
		));

		// The 5 known values plus 6 placeholders give an 11-element argument array for the start
		// message.
		args.addAll(Collections.nCopies(6, "?"));

		LogFacade.logMsg(SystemLogShared.SYSTEEM_START, args.toArray(new String[args.size()]));
	}
}
