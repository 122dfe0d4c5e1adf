/*
 * Reads version metadata for two configuration directories, application and materieel, whose
 * locations come from system properties at construction time. Each location is joined with the
 * metadata file name and opened as a URL, so the property must hold a URL such as a file: URL
 * rather than a plain path. A missing property or an unreadable file leaves an empty Properties,
 * and the version getters then fall back to the default version string.
 */
package nl.ixrofen.orbit.shared.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsibility for reading the metadata-file 
 */
public class PackageVersions {

    private static final Logger LOGGER = LoggerFactory.getLogger(PackageVersions.class);
	
    private final Properties materieelConfigMetaData;
    private final Properties applicatieConfigMetaData;
    
    @SuppressWarnings("nls")
	public PackageVersions() {

        String appConfigLocation = System.getProperty(VersionLocations.APPLICATIONCONFIG_PROPERTY);
        String matConfigLocation = System.getProperty(VersionLocations.MATERIEELCONFIG_PROPERTY);
        
        applicatieConfigMetaData = readPropertiesFile(appConfigLocation);
        materieelConfigMetaData = readPropertiesFile(matConfigLocation);
    }

	@SuppressWarnings("nls")
	public String determineActiveRemcurveVersion() {
    	return materieelConfigMetaData.getProperty(VersionLocations.VERSION, VersionLocations.DEFAULT_VERSION_STRING);
    }
    
	@SuppressWarnings("nls")
	public String determineActiveConfigurationVersion() {
    	return applicatieConfigMetaData.getProperty(VersionLocations.VERSION, VersionLocations.DEFAULT_VERSION_STRING);
    }

	@SuppressWarnings("nls")
	private static Properties readPropertiesFile(String configurationDirectory) {
    	
    	Properties props = new Properties();
        
        // A missing system property skips reading entirely, without logging.
        if (configurationDirectory != null) {
        	
        	String metaDataFile = configurationDirectory + "/" + VersionLocations.METADATA_FILE;
        	
        	try {
        	    // A malformed location throws MalformedURLException, which is an IOException, so
        	    // it is logged and handled like a read failure.
        	    URL url = new URL(metaDataFile);
                try (InputStream is = url.openStream()) {
                    props.load(is);
                }
        	} catch ( IOException e ) {
        	    LOGGER.error( "Fout bij het lezen van metadata file '{}'", metaDataFile, e );
        	}
        	
    	}
    	
    	return props;
    	
    }


}
