/*
 * Checks ConfigValidatorOrm against properties files that are written into a temporary directory
 * and loaded through ConfigFacade. ConfigFacade keeps what it loaded in static state, so each load
 * begins with a fresh loader. The validator is created only after the load, since its constructor
 * takes no input and the tests expect it to report on what was just loaded. The loader is reset
 * again after every test so that no values reach the next test.
 */
package nl.ixrofen.orbit.orm.common.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import nl.ixrofen.orbit.shared.configuration.ConfigFacade;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigValidatorOrmTest {

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        // Clears the statically loaded values so the next test class or test starts from defaults.
        ConfigFacade.initConfigLoader();
    }

    private ConfigValidatorOrm validate(final String content) throws IOException {
        Path file = Files.writeString(dir.resolve("config.properties"), content);
        ConfigFacade.initConfigLoader();
        ConfigFacade.loadConfig(ApplicationConfigurationOrm.class, file.toUri().toURL());
        return new ConfigValidatorOrm();
    }

    @Test
    void defaultsAreValid() throws IOException {
        // An empty file leaves every item at its default, and the defaults must pass validation.
        assertFalse(validate("").hasErrors());
    }

    @Test
    void stsMonitorListThatIsNotDescendingIsAnError() throws IOException {
        // The list must strictly descend: 1000 to 200 passes, but 200 to 400 fails, giving exactly
        // one error that names that pair.
        ConfigValidatorOrm validator = validate("STS_MONITOR_AFSTANDSLIJST_IN_M=1000|200|400\n");

        assertEquals(1, validator.getErrors().size());
        assertTrue(validator.getErrors().get(0).contains("400 is higher or equal to 200"));
        assertEquals(Set.of(ApplicationConfigurationOrm.class), validator.getConfigsWithError());
    }

    @Test
    void stsMonitorListWithTextIsAnError() throws IOException {
        assertTrue(validate("STS_MONITOR_AFSTANDSLIJST_IN_M=1000|veel\n").getErrors().get(0).startsWith("Error parsing"));
    }

    @Test
    void rangesBetweenItemsAreChecked() throws IOException {
        // Three out-of-range lines are expected to produce four errors in total, so the count
        // covers the range checks between items as well as the single-item ranges.
        ConfigValidatorOrm validator = validate("VERTREK_OP_ROOD_MAX_ALARM_AFSTAND=30.0\nREST_PORT=70000\nHALT_TIMEOUT_IN_SEC=0\n");

        assertEquals(4, validator.getErrors().size());
    }
}
