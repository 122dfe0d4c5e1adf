package nl.ixrofen.orbit.shared.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static facade over the loaded configuration. The keys of a configuration file are the names of the
 * constants of its config enum; an item that no file sets keeps its default value.
 */
public final class ConfigFacade {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigFacade.class);

    /**
     * Holds only values parsed from files. Defaults are never stored; an absent item falls back to
     * its enum default on every read.
     */
    private static final Map<Enum<?>, Value> VALUES = new ConcurrentHashMap<>();
    private static final List<String> ERRORS = new CopyOnWriteArrayList<>();
    private static final Set<Class<?>> CONFIGS_WITH_ERROR = ConcurrentHashMap.newKeySet();

    private ConfigFacade() {
    }

    /**
     * Start from nothing loaded: all items have their default values again.
     */
    public static void initConfigLoader() {
        // Also drops every loaded value, so reads return defaults until the files are loaded
        // again.
        VALUES.clear();
        ERRORS.clear();
        CONFIGS_WITH_ERROR.clear();
    }

    /**
     * Load the values of the given config enum from a properties file.
     * A value that can not be parsed is recorded as an error and keeps the default value.
     *
     * @param configType the config enum class
     * @param url        location of the properties file
     * @param <E>        enum implementing ConfigItemEnum
     * @throws IOException when the file can not be read
     */
    public static <E extends Enum<?> & ConfigItemEnum> void loadConfig(final Class<E> configType, final URL url) throws IOException {
        Properties properties = new Properties();
        try (InputStream is = url.openStream()) {
            // The file is read fully before anything is stored, so an IOException leaves this
            // enum's values untouched.
            properties.load(is);
        }
        LOGGER.info("Loading {} from {}", configType.getSimpleName(), url);
        for (E item : configType.getEnumConstants()) {
            // Keys that match no constant are ignored. A missing key keeps the value of an earlier
            // load, or the default. A later load of the same enum overrides earlier values key by
            // key.
            String stringValue = properties.getProperty(item.name());
            if (stringValue != null) {
                try {
                    // Properties.load strips leading whitespace from a value but keeps trailing
                    // whitespace, hence the trim.
                    VALUES.put(item, parseValue(item.getType(), stringValue.trim()));
                } catch (ConfigFormatException e) {
                    // Recorded as "Enum.ITEM: message". No put happens, so the item keeps its
                    // earlier value, not necessarily the default.
                    ERRORS.add(configType.getSimpleName() + "." + item.name() + ": " + e.getMessage());
                    CONFIGS_WITH_ERROR.add(configType);
                }
            }
        }
    }

    private static Value parseValue(final ConfigType type, final String stringValue) throws ConfigFormatException {
        try {
            switch (type) {
                case INT:
                    return new IntegerValue(Integer.parseInt(stringValue));
                case DOUBLE:
                    return new DoubleValue(Double.parseDouble(stringValue));
                case BOOLEAN:
                    // Boolean.parseBoolean turns any text other than "true" into false, so "yes"
                    // or "1" would silently become false. The check makes them errors instead.
                    if (!"true".equalsIgnoreCase(stringValue) && !"false".equalsIgnoreCase(stringValue)) {
                        throw new ConfigFormatException("Not a boolean: " + stringValue);
                    }
                    return new BooleanValue(Boolean.parseBoolean(stringValue));
                case LOG_MESSAGE:
                    return new LogMessageValue(stringValue);
                default:
                    // Any other type is stored as text without checks.
                    return new StringValue(stringValue);
            }
        } catch (NumberFormatException e) {
            // E.g. "1.5" for an INT item. Double.parseDouble accepts "NaN" and "1e3", so those
            // pass for DOUBLE items.
            throw new ConfigFormatException("Not a number: " + stringValue, e);
        }
    }

    private static <E extends Enum<?> & ConfigItemEnum> Value getValue(final E item) {
        return VALUES.getOrDefault(item, item.getDefaultValue());
    }

    public static <E extends Enum<?> & ConfigItemEnum> boolean getBooleanValue(final E item) {
        return getValue(item).asBoolean();
    }

    public static <E extends Enum<?> & ConfigItemEnum> int getIntValue(final E item) {
        return getValue(item).asInt();
    }

    public static <E extends Enum<?> & ConfigItemEnum> double getDoubleValue(final E item) {
        return getValue(item).asDouble();
    }

    public static <E extends Enum<?> & ConfigItemEnum> String getStringValue(final E item) {
        return getValue(item).asString();
    }

    public static <E extends Enum<?> & ConfigItemEnum> LogMessage getLogMessageValue(final E item) {
        return getValue(item).asLogMessage();
    }

    /**
     * @param configType the config enum class
     * @param <E>        enum implementing ConfigItemEnum
     * @return the items of the config enum whose value differs from the default value
     */
    public static <E extends Enum<?> & ConfigItemEnum> Properties getModifiedValuesAsProperties(final Class<E> configType) {
        Properties modified = new Properties();
        for (E item : configType.getEnumConstants()) {
            String value = getValue(item).toString();
            // Compared by text, so a value set explicitly to its default is not listed.
            if (!value.equals(item.getDefaultValue().toString())) {
                modified.setProperty(item.name(), value);
            }
        }
        return modified;
    }

    public static List<String> getErrors() {
        // A copy, so callers cannot change the recorded errors.
        return new ArrayList<>(ERRORS);
    }

    public static Set<Class<?>> getConfigsWithError() {
        return new HashSet<>(CONFIGS_WITH_ERROR);
    }

    public static void addConfigsWithError(final Set<Class<?>> configs) {
        // Adds classes without error messages, so getConfigsWithError can contain classes with no
        // entry in getErrors.
        CONFIGS_WITH_ERROR.addAll(configs);
    }
}
