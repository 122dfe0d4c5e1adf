package nl.ixrofen.orbit.shared.configuration;

/**
 * Holds only constants. The specific property keys extend ROOT_PROPERTY's "orbit.config" prefix,
 * so the two must be renamed together.
 */
public class VersionLocations {

    public static final String DEFAULT_VERSION_STRING = "0.1-1";

    /**
     * System property that holds the root of the configuration directory (can also be overridden
     * by a more specific property)
     */
    protected static final String ROOT_PROPERTY = "orbit.config";
    
    /**
     * System property that holds the actual location of the application configuration directory
     */
    public static final String APPLICATIONCONFIG_PROPERTY = "orbit.config.applicatie";
    
    /**
     * System property that holds the actual location of the materieel configuration directory
     */
    public static final String MATERIEELCONFIG_PROPERTY = "orbit.config.materieel";
    
    public static final String METADATA_FILE = "metadata";
    
    public static final String VERSION = "version";

}
