/*
 * Tells the configuration loader which classpath property file feeds which enum of keys: one file
 * for application settings, one for materieel settings, and two for system-log messages, one from
 * this module and one from the shared module. Each getter builds a new map on every call from the
 * fixed prefixes below, so a caller may change the map freely.
 */
package nl.ixrofen.orbit.orm.common.configuration;

import java.util.HashMap;
import java.util.Map;

import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;
import nl.ixrofen.orbit.shared.configuration.ConfigItemEnum;
import nl.ixrofen.orbit.shared.configuration.ConfigLocationBase;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

/**
 * Implements ConfigLocationBase to tell the ConfigFacade where to find all config classes and system log classes.
 */
public class ConfigLocation extends ConfigLocationBase {

  private static final String PACKAGE_ORM = "orm";
  private static final String PACKAGE_SHARED = "shared";

  @Override
  public <E extends Enum<?> & ConfigItemEnum> Map<String, Class<E>> getApplicationConfigurationClasses() {
    final Map<String, Class<E>> configs = new HashMap<>();
    // The key becomes /application.orm.properties; the cast to Class<E> is unchecked because the
    // compiler cannot prove that the enum matches E.
    configs.put("/application." + PACKAGE_ORM + ".properties", (Class<E>) ApplicationConfigurationOrm.class);
    return configs;
  }

  @Override
  public <E extends Enum<?> & ConfigItemEnum> Map<String, Class<E>> getMaterieelConfigurationClasses() {
    final Map<String, Class<E>> configs = new HashMap<>();
    configs.put("/materieel." + PACKAGE_ORM + ".properties", (Class<E>) MaterieelConfigurationOrm.class);
    return configs;
  }

  @Override
  public <E extends Enum<?> & ConfigItemEnum> Map<String, Class<E>> getSystemLogClasses() {
    final Map<String, Class<E>> configs = new HashMap<>();
    configs.put("/systemlog." + PACKAGE_ORM + ".properties", (Class<E>) SystemLogOrm.class);
    configs.put("/systemlog." + PACKAGE_SHARED + ".properties", (Class<E>) SystemLogShared.class);
    return configs;
  }

  @Override
  public boolean assertEquals(final Object value1, final Object value2, final String names) {
    // Delegates to the shared STATE asserter.
    return OrbitAsserts.STATE.assertEquals(value1, value2, names);
  }
}
