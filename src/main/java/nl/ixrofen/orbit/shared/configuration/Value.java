package nl.ixrofen.orbit.shared.configuration;

/**
 * This is one value of some configuration item. This is a simple wrapper around
 * different types that can be used in the configuration.
 */
public interface Value {

    /**
     * An accessor that does not fit the wrapped type may throw UnsupportedOperationException.
     */
    boolean asBoolean();

    int asInt();

    double asDouble();

    String asString();
    
    LogMessage asLogMessage();
    
    @Override
    @SuppressWarnings("nls")
    String toString();

}
