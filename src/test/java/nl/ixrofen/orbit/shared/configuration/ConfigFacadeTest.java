/*
 * Checks ConfigFacade loading: typed getters, defaults for items not in the file, the set of
 * modified values, errors for values that don't parse and the parsing of log message definitions.
 * Each load writes a file into a temporary directory and loads it as a URL. The static loader is
 * reset after each test.
 */
package nl.ixrofen.orbit.shared.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFacadeTest {

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        ConfigFacade.initConfigLoader();
    }

    private void load(final String content) throws IOException {
        Path file = Files.writeString(dir.resolve("application.orm.properties"), content);
        ConfigFacade.initConfigLoader();
        ConfigFacade.loadConfig(ApplicationConfigurationOrm.class, file.toUri().toURL());
    }

    @Test
    void loadConfigReadsValuesAndKeepsDefaults() throws IOException {
        // The three items set here are read back typed, while REST_VERSION keeps its default.
        // getModifiedValuesAsProperties holds exactly the three items from the file, with their
        // values as written.
        load("REST_PORT=9090\nBEWAAK_MIN_SNELHEID=2.5\nTIJD_SYNC_ACTIEF=false\n");

        assertEquals(9090, ConfigFacade.getIntValue(ApplicationConfigurationOrm.REST_PORT));
        assertEquals(2.5, ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.BEWAAK_MIN_SNELHEID));
        assertFalse(ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.TIJD_SYNC_ACTIEF));
        assertEquals("1.0", ConfigFacade.getStringValue(ApplicationConfigurationOrm.REST_VERSION));
        assertTrue(ConfigFacade.getErrors().isEmpty());
        assertEquals("9090", ConfigFacade.getModifiedValuesAsProperties(ApplicationConfigurationOrm.class).getProperty("REST_PORT"));
        assertEquals(3, ConfigFacade.getModifiedValuesAsProperties(ApplicationConfigurationOrm.class).size());
    }

    @Test
    void valueThatDoesNotParseIsAnError() throws IOException {
        // Both values fail to parse, giving two errors. The class is marked as having an error,
        // and REST_PORT falls back to its default of 8080.
        load("REST_PORT=acht\nAFKEURING_REGELS_ACTIEF=ja\n");

        assertEquals(2, ConfigFacade.getErrors().size());
        assertTrue(ConfigFacade.getConfigsWithError().contains(ApplicationConfigurationOrm.class));
        assertEquals(8080, ConfigFacade.getIntValue(ApplicationConfigurationOrm.REST_PORT));
    }

    @Test
    void logMessageIsParsedFromItsFields() throws IOException {
        // A log message is written as destinations separated by commas, then "|", the parameter
        // count, "|" and the text. SYSTEEM_EXIT has two destinations and one parameter, which
        // matches the "SYSTEEM_EXIT|UNKNOWN" line in the REST test. JAVA_VERSIE has "x" as its
        // count, which causes the single error.
        Path file = Files.writeString(dir.resolve("systemlog.properties"), "SYSTEEM_EXIT=SYSTEM,BERICHTEN|1|Exit met code\nJAVA_VERSIE=SYSTEM|x|Java\n");
        ConfigFacade.loadConfig(nl.ixrofen.orbit.shared.logging.SystemLogShared.class, file.toUri().toURL());

        LogMessage exit = ConfigFacade.getLogMessageValue(nl.ixrofen.orbit.shared.logging.SystemLogShared.SYSTEEM_EXIT);
        assertEquals(1, exit.getNumberOfParameters());
        assertEquals(2, exit.getDestinations().size());
        assertEquals(1, ConfigFacade.getErrors().size());
    }
}
