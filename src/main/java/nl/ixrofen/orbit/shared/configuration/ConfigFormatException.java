package nl.ixrofen.orbit.shared.configuration;

/**
 * Thrown when a configuration value can not be parsed into the type of its config item
 */
public class ConfigFormatException extends Exception {

    /**
     * Checked, so loadConfig must handle it per item and one bad value does not stop the other
     * items loading.
     */
    private static final long serialVersionUID = 1L;

    public ConfigFormatException(final String message) {
        super(message);
    }

    public ConfigFormatException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
