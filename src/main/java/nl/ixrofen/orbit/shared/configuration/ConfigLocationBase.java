package nl.ixrofen.orbit.shared.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * General superclass for locating config files. A particular application can provide parts of the
 * entire string that can be used to communicate a location for configuration to the application.
 */
public abstract class ConfigLocationBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigLocationBase.class);

	
	protected static final String VERSION_FILE            = "/version";
	protected static final String APPLICATION_FILE        = "/application";
	protected static final String MATERIEEL_FILE          = "/materieel";
	protected static final String SYSTEM_LOG_FILE         = "/systemlog";
	protected static final String LOGBACK_FILE			  = "/logback.xml";

	protected static final String EXTENSION_PROPERTIES = "properties";

    protected static final String SEPARATOR = ".";

    /**
     * System property that holds the root of the configuration directory (can also be overridden
     * by a more specific property)
     */
    protected static final String ROOT_PROPERTY = "orbit.config";
    
    /**
     * System property that holds the actual location of the application configuration directory
     */
    protected static final String APPLICATIONCONFIG_PROPERTY = "orbit.config.applicatie";
    
    /**
     * System property that holds the actual location of the materieel configuration directory
     */
    protected static final String MATERIEELCONFIG_PROPERTY = "orbit.config.materieel";
    
    /**
     * System property that holds the root of the logging configuration directory
     */
    protected static final String LOGROOT_PROPERTY = "orbit.config.logging";
    
    /**
     * System property that points to the location logging messages configuration directory
     */
    protected static final String LOGMESSAGES_PROPERTY = "orbit.config.logging.berichten";

    /**
     * System property that points to the location logback configuration file
     */
    protected static final String LOGBACK_PROPERTY = "orbit.config.logging.logback";

    /**
     * Flag for a hierarchy item to indicate that the second field denotes a file from the class' resources directory
     */
    protected static final String FROM_RESOURCE = "fromResource";
    
    /**
     * Flag for a hierarchy item to indicate that the second field denotes an URL of a file
     */
    protected static final String IS_URL = "isUrl";
    
    /**
     * Reference to the last slot in the hierarchy: the fallback item. It is assumed that this one 
     * is reached when the other items failed *somehow*.
     */
    protected static final String FALLBACK = "fallback";

    /**
     * Read once when the instance is created; later System.setProperty calls are not seen. Null
     * when unset, which makes every hierarchy row using it skip.
     */
    protected final String root = System.getProperty(ROOT_PROPERTY);
    
    private final String logroot = System.getProperty(LOGROOT_PROPERTY);

    
    /**
     * Resolve the actual URL of the file to read. Walks the hierarchy in order and returns the
     * first item that resolves, otherwise throws a FileNotFoundException
     * 
     * @param hierarchy   Items of the form { condition, location, FROM_RESOURCE or IS_URL }
     * @param clazz       Class used to look up resources
     * @return the resolved URL of the file to be loaded from
     * @throws IOException
     */
    protected URL resolveHierarchically(final String[][] hierarchy, final Class<?> clazz) throws IOException {
        // Row order is priority: the first row that resolves wins and later rows are never tried.
        for (String[] pair: hierarchy) {
                    
            // Each row is { condition, location, flag }. The subclass decides what a failed check
            // does, and its return value is ignored here.
            assertEquals(pair.length, 3, "pair.length");
            URL url = resolve(clazz, pair);
            if (url != null) {
                    return url;
            }
            
        }
        // Reached when the hierarchy is empty or every row was skipped.
        throw new FileNotFoundException("No valid config found in hierarchy");

    }

    private static URL resolve(Class<?> clazz, String[] pair) throws FileNotFoundException, MalformedURLException {
        // A null or empty condition skips the row. With the property unset, the location becomes
        // the text "null" plus the file name, but it is never used.
        if ((pair[0] != null) && (0 < pair[0].length()) ) {
            if (pair[2].equals(FROM_RESOURCE)) {
                URL url = clazz.getResource(pair[1]);
                if (url == null) {
                    // A missing resource ends the walk with this exception instead of falling
                    // through to later rows. Every hierarchy here has its resource row last.
                    throw new FileNotFoundException("Resource " + pair[1] + " not found");
                } else {
                    return url;
                }
            } else if (pair[2].equals(IS_URL)) {
                // Only builds the URL and does not check that the file exists. So a row whose
                // property is set always wins, and a missing file only fails when the URL is
                // opened. The text must be a URL: root "file:/etc/orbit" gives
                // "file:/etc/orbit/logback.xml", while a plain path throws MalformedURLException.
                return new URL(pair[1]);
            }
        }
        // Optie blijkt niet geschikt
        return null;
    }


    /**
     * Never throws. A resolution failure is kept in the details and rethrown by getUrl, so one
     * missing file does not stop the others being resolved.
     */
    protected <E extends Enum<?> & ConfigItemEnum> ConfigLocationDetails<E> resolveConfigHierarchically(
            final Class<E> configType, final String defaultFilename, final String[][] hierarchy) {
        try {
            URL url = resolveHierarchically(hierarchy, configType);
            LOGGER.debug("Resolved configuration hierarchy for class {} with filename {} to {}", configType.getName(), defaultFilename, url);
            return new ConfigLocationDetails<E>(configType, defaultFilename, url);
        } catch (IOException e) {
            LOGGER.debug("Could not resolve configuration hierarchy for class {} with filename {}", configType.getName(), defaultFilename);
            return new ConfigLocationDetails<E>(configType, defaultFilename, e);
        }
    }


    
    protected <E extends Enum<?> & ConfigItemEnum> List<ConfigLocationDetails<E>> getVersionConfigLocation() {
        List<ConfigLocationDetails<E>> configs = new ArrayList<ConfigLocationDetails<E>>();
        Map<String, Class<E>> map = getVersionConfigurationClasses();
        for (Map.Entry<String, Class<E>> entry : map.entrySet()) {
            // Resolved only from resources. The key "/version.properties" starts with '/', so
            // Class.getResource looks from the classpath root, not the enum's package.
            configs.add(resolveConfigHierarchically(entry.getValue(), entry.getKey(), new String[][]{{ FALLBACK, entry.getKey(), FROM_RESOURCE }} ));
        }
        return configs;
    }


    protected <E extends Enum<?> & ConfigItemEnum>  List<ConfigLocationDetails<E>> getApplicationConfigLocation() {
        String property = System.getProperty(APPLICATIONCONFIG_PROPERTY);
        Map<String, Class<E>> map = getApplicationConfigurationClasses();
        List<ConfigLocationDetails<E>> configs = new ArrayList<ConfigLocationDetails<E>>();
        for (Map.Entry<String, Class<E>> entry : map.entrySet()) {
            // Priority: the specific property, then the root property, then the bundled resource.
            // The key is appended to the property value as it stands.
            String[][] hierarchy = { 
                { property, property + entry.getKey(), IS_URL },
                { root    , root     + entry.getKey(), IS_URL },
                { FALLBACK, entry.getKey(), FROM_RESOURCE }
                };
            configs.add(resolveConfigHierarchically(entry.getValue(), entry.getKey(), hierarchy));
        }
        return configs;
    }

    
    protected <E extends Enum<?> & ConfigItemEnum>  List<ConfigLocationDetails<E>> getMaterieelConfigLocation() {
        String property = System.getProperty(MATERIEELCONFIG_PROPERTY);
        Map<String, Class<E>> map = getMaterieelConfigurationClasses();
        List<ConfigLocationDetails<E>> configs = new ArrayList<ConfigLocationDetails<E>>();
        for (Map.Entry<String, Class<E>> entry : map.entrySet()) {
            String[][] hierarchy = { 
                { property, property + entry.getKey(), IS_URL },
                { root    , root     + entry.getKey(), IS_URL },
                { FALLBACK, entry.getKey(), FROM_RESOURCE }
                };
            configs.add(resolveConfigHierarchically(entry.getValue(), entry.getKey(), hierarchy));
        }
        return configs;
    }

    
    protected <E extends Enum<?> & ConfigItemEnum>  List<ConfigLocationDetails<E>> getLoggingMessagesLocation() {
        String property = System.getProperty(LOGMESSAGES_PROPERTY);
        Map<String, Class<E>> map = getSystemLogClasses();
        List<ConfigLocationDetails<E>> configs = new ArrayList<ConfigLocationDetails<E>>();
        for (Map.Entry<String, Class<E>> entry : map.entrySet()) {
            // Same as application config, with the logging root tried between the specific
            // property and the general root.
            String[][] hierarchy = { 
                { property, property + entry.getKey(), IS_URL },
                { logroot , logroot  + entry.getKey(), IS_URL },
                { root    , root     + entry.getKey(), IS_URL },
                { FALLBACK, entry.getKey(), FROM_RESOURCE }
                };
            configs.add(resolveConfigHierarchically(entry.getValue(), entry.getKey(), hierarchy));
        }
        return configs;
        
    }

    
    public URL getLoggingLogbackUrl() throws IOException {
        String property = System.getProperty(LOGBACK_PROPERTY);
        // Unlike the other rows, this property names the logback file itself, not a directory.
        // Unlike the list methods, a failure to resolve is thrown to the caller here.
        String[][] hierarchy = { 
                { property, property , IS_URL },
                { logroot , logroot  + LOGBACK_FILE, IS_URL },
                { root    , root     + LOGBACK_FILE, IS_URL },
                { FALLBACK, LOGBACK_FILE, FROM_RESOURCE }
                };
        return resolveHierarchically(hierarchy, getClass());
    }
    
    
    /**
     * Groups come in this order: version, application, materieel, logging messages. Order within a
     * group follows the iteration order of the map its source returns.
     */
    public List<ConfigLocationDetails<?>> getAllConfigurationLocations() {
        List<ConfigLocationDetails<?>> details = new ArrayList<ConfigLocationDetails<?>>();
        details.addAll(getVersionConfigLocation());
        details.addAll(getApplicationConfigLocation());
        details.addAll(getMaterieelConfigLocation());
        details.addAll(getLoggingMessagesLocation());
        return details;
    }

    
    private static <E extends Enum<?> & ConfigItemEnum> Map<String,Class<E>> getVersionConfigurationClasses() {
        Map<String, Class<E>> configs = new HashMap<String, Class<E>>();
        // Unchecked cast so the fixed version enum fits the generic map type.
        configs.put(VERSION_FILE + SEPARATOR + EXTENSION_PROPERTIES, (Class<E>) VersionConfiguration.class);
        return configs;
    }


    
    public abstract <E extends Enum<?> & ConfigItemEnum> Map<String,Class<E>> getApplicationConfigurationClasses();
    public abstract <E extends Enum<?> & ConfigItemEnum> Map<String,Class<E>> getMaterieelConfigurationClasses();
    public abstract <E extends Enum<?> & ConfigItemEnum> Map<String,Class<E>> getSystemLogClasses();

    
    /**
     * Called by resolveHierarchically with its return value ignored, so only a thrown exception
     * can stop the walk.
     */
    public abstract boolean assertEquals(final Object expected, final Object actual, final String message);
    
    
    /**
     * Holds either a resolved URL or the failure that prevented it.
     */
    public static class ConfigLocationDetails<E extends Enum<?> & ConfigItemEnum> {

        private final Class<E>      configType;
        private final String        defaultFilename;
        private final URL           url;
        private final IOException   exception;
        
        public ConfigLocationDetails(final Class<E> configType,
                                     final String defaultFilename,
                                     final URL url) {
            this.configType = configType;
            this.defaultFilename = defaultFilename;
            this.url = url;
            this.exception = null;
        }

        
        public ConfigLocationDetails(final Class<E> configType,
                                     final String defaultFilename,
                                     final IOException exception) {
            this.configType = configType;
            this.defaultFilename = defaultFilename;
            this.exception = exception;
            this.url = null;
        }
        
        public Class<E> getConfigType() {
            return configType;
        }
        
        public String getDefaultFilename() {
            return defaultFilename;
        }
        
        public URL getUrl() throws IOException {
            if (url != null) {
                return url;
            }
            // The stored resolution failure is rethrown here, so callers meet it when they ask for
            // the URL rather than at resolution time.
            throw exception;
        }
        
    }

}
