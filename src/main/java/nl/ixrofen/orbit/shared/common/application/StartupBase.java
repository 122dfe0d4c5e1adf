package nl.ixrofen.orbit.shared.common.application;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import nl.ixrofen.orbit.shared.common.util.ConfigValidatorBase;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.ConfigLocationBase;
import nl.ixrofen.orbit.shared.configuration.VersionConfiguration;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.LogHandlerProvider;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for creating the application startup instances
 */
public abstract class StartupBase {

	/**
	 * Appended to the version description only for a SNAPSHOT build that is not a clean
	 * single-revision build; see makeLongVersionString.
	 */
	public static final String LOCAL_SVN_CHANGES_MESSAGE = " (LOKALE WIJZIGINGEN!)";
	private static final String JAVA_VERSION_PROPERTY = "java.version";
	private static final Logger LOGGER = LoggerFactory.getLogger(StartupBase.class);
	private final ConfigLocationBase configLocations;
	/**
	 * Any entry makes hasErrors true and is written as STARTEN_MISLUKT by logStartupInfo.
	 */
	private final List<String> startupErrors = new ArrayList<>();

	protected StartupBase(final ConfigLocationBase configLocations) {
		this.configLocations = configLocations;
	}

	/**
	 * t may be null; the configuration callers pass only a message.
	 */
	protected void recordStartupFailure(final String message, final Throwable t) {
		startupErrors.add(message);
		LOGGER.error("Error during ORBIT startup: {}", message, t);
	}

	public boolean hasErrors() {
		return !startupErrors.isEmpty();
	}

	/**
	 * Startup parameters will be logged here
	 */
	protected void logStartupInfo() {
		// Recorded failures are logged before the start message.
		if (!startupErrors.isEmpty()) {
			try {
				LogFacade.logMsg(SystemLogShared.STARTEN_MISLUKT, startupErrors.toString());
			} catch(IllegalStateException e) {
				// Expected if the error happened before the systemlog was initialized
				LOGGER.error("Unable to log startup failure (this is expected if error happened before systemlog was initizalized):", e);
			}
		}

		logSystemStartMessage();

		// List JVM args
		try {
			// getInputArguments can throw SecurityException when permission is denied; only the
			// argument listing is skipped then.
			RuntimeMXBean runtimemxBean = ManagementFactory.getRuntimeMXBean();
			List<String> jvmParamList = runtimemxBean.getInputArguments();
			for (String jvmParam : jvmParamList) {
				LogFacade.logMsg(SystemLogShared.STARTUP_PARAMETER, jvmParam);
			}
		} catch (SecurityException e) {
			LOGGER.warn("Logging JVM arguments failed because of lack of permissions", e);
		}

		checkAndLogStartupProperties();
	}

	protected <E extends Enum<?> & ConfigItemEnum> void logModifiedProperties(final Class<E> configSet) {
		Properties modifiedProperties = ConfigFacade.getModifiedValuesAsProperties(configSet);
		LOGGER.info("Gewijzigde properties voor '{}': ", configSet.getSimpleName());

		for (String propertyName : modifiedProperties.stringPropertyNames()) {
			LogFacade.logMsg(SystemLogShared.GEWIJZIGD_CONFIGURATIE_ITEM, propertyName, modifiedProperties.getProperty(propertyName));
		}
	}


	/**
	 * Initializes logging and configuration
	 *
	 * @param provider provider which returns the right log handler
	 */
	protected void initLogAndConfig(final LogHandlerProvider provider) {
		// Locate logback configuration, and initialize logback
		URL logbackConfigUrl = null;
		try {
			// If the URL cannot be resolved, logbackConfigUrl stays null, logback keeps its
			// current configuration and the next log line shows null.
			logbackConfigUrl = configLocations.getLoggingLogbackUrl();
			loadLogbackConfigFromUrl(logbackConfigUrl);
		} catch (IOException e) {
			System.err.println("Ongeldige URL voor logback.xml");
		}
		LOGGER.info("Started logback based on config file: {}", logbackConfigUrl);

		// The log handler is installed only after the configuration is loaded. Startup failures
		// recorded before that point are why logStartupInfo tolerates IllegalStateException.
		ConfigFacade.initConfigLoader();
		// load the configs
		initConfiguration();
		LogFacade.initLogHandler(provider.getLogHandler());

		// check if there where any errors during the configuration-load
		if (!ConfigFacade.getErrors().isEmpty()) {
			logConfigLoadError(ConfigFacade.getErrors());
		}
	}

	private void loadLogbackConfigFromUrl(final URL logbackConfigUrl) {
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(loggerContext);
		// Call context.reset() to clear any previous configuration, e.g. default
		// configuration. For multi-step configuration, omit calling context.reset().
		loggerContext.reset();
		// A failed load is only printed to stderr. The context has already been reset, so logback
		// may be left without appenders.
		try (InputStream configStream = logbackConfigUrl.openStream()) {
			configurator.doConfigure(configStream);
		} catch (IOException | JoranException e) {
			System.err.println("Exceptie bij het laden van logback configuratie {} " + logbackConfigUrl);
			e.printStackTrace(System.err); // NOSONAR (only a problem in case of failing logback init)
		}
	}

	/**
	 * Invoke to let all configs be loaded and putted in the ConfigFacade
	 */
	protected void initConfiguration() {
		// A failing location is recorded and the loop goes on, so one bad file does not stop the
		// others from loading.
		for (ConfigLocationBase.ConfigLocationDetails<?> locations : configLocations.getAllConfigurationLocations()) {
			try {
				ConfigFacade.loadConfig(locations.getConfigType(), locations.getUrl());
			} catch (IOException e) {
				logConfigLocationError(locations.getDefaultFilename(), e.getMessage());
			}
		}
	}

	/**
	 * Logs a message when the given file could not be found.
	 *
	 * @param file         the target configuration file
	 * @param errorDetails details from the exception error
	 */
	private void logConfigLocationError(final String file, final String errorDetails) {
		recordStartupFailure("Kan de locatie van '" + file + "' niet vinden. Error:" + errorDetails, null);
	}

	/**
	 * Logs a message when one or more errors occur while loading the Orbit configuration.
	 *
	 * @param errorDetailsList - List of String to be added to the error message
	 */
	@SuppressWarnings("CallToStringConcatCanBeReplacedByOperator")
	private void logConfigLoadError(final List<String> errorDetailsList) {
		StringBuilder sb = new StringBuilder();
		for (String str : errorDetailsList) {
			// Messages are joined without a separator. Example: "a" and "b" give "ab".
			sb.append(str);
		}
		recordStartupFailure("Error tijdens het laden van de configuratie: " + sb.toString(), null);
	}

	protected String determineOsVersion() {
		return String.format("%s %s %s", SystemUtils.OS_NAME, SystemUtils.OS_ARCH, SystemUtils.OS_VERSION);
	}

	protected void logVersions() {
		LogFacade.logMsg(SystemLogShared.JAVA_VERSIE, System.getProperty(JAVA_VERSION_PROPERTY));
		LogFacade.logMsg(SystemLogShared.ORBIT_VERSIE, makeLongVersionString());
	}

	protected String makeLongVersionString() {

		// Read as a string: anything other than "true", in any case, counts as false.
		boolean mixedRevisions = Boolean.parseBoolean(ConfigFacade.getStringValue(VersionConfiguration.MIXED_REVISIONS));
		String svnStatus = ConfigFacade.getStringValue(VersionConfiguration.SVN_STATUS);
		String version = ConfigFacade.getStringValue(VersionConfiguration.VERSIE);

		// An empty status or a single "*" counts as no local changes.
		boolean noLocalChanges = svnStatus.isEmpty() || "*".equals(svnStatus);
		boolean isSvnRevisionBuild = noLocalChanges && !mixedRevisions;

		boolean isOfficialRelease = !version.contains("SNAPSHOT");

		// Example: version "2.1-SNAPSHOT" with any other status gets the warning; version "2.1"
		// never does, whatever the status.
		boolean showWarningLocalChanges = !isSvnRevisionBuild && !isOfficialRelease;

		String localChangesText = showWarningLocalChanges ? LOCAL_SVN_CHANGES_MESSAGE : "";
		return ConfigFacade.getStringValue(VersionConfiguration.VERSIE_BESCHRIJVING) + localChangesText;
	}

	/**
	 * Performs semantic checks on the provided validator.
	 *
	 * @param configValidator the validator
	 */
	private void validateConfig(ConfigValidatorBase configValidator) {
		// Besides recording the failure, the configs with errors are passed on to ConfigFacade.
		if (configValidator.hasErrors()) {
			recordStartupFailure("Semantic check for configuration failed: " + configValidator.getErrors().toString(), null);
			ConfigFacade.addConfigsWithError(configValidator.getConfigsWithError());
		}
	}

	/**
	 * Performs semantic checks on the provided validators
	 * @param validators the validators
	 */
	protected final void validateConfigs(ConfigValidatorBase... validators) {
		// Every validator runs; failures accumulate instead of stopping at the first.
		for (ConfigValidatorBase configValidator : validators) {
			validateConfig(configValidator);
		}
	}

	/**
	 * Called by the MAIN during the startup procedure.
	 */
	public abstract void init();

	/**
	 * @return the shutdown hook, once it is attached
	 */
	public abstract Optional<ShutdownHook> getShutdownHook();

	/**
	 * Writes a message to the systemlog that the system has started.
	 */
	protected abstract void logSystemStartMessage();

	/**
	 * Writes a message when startup property/configuration problems occured.
	 */
	protected abstract void checkAndLogStartupProperties();

	/**
	 * Semantic check on configuration
	 */
	protected abstract void validateConfigs();
}
