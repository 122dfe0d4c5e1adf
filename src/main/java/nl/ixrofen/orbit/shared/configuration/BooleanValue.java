/*
 * Boolean config value, built by ConfigFacade for BOOLEAN items: asBoolean returns the flag and
 * every other typed accessor throws UnsupportedOperationException instead of converting.
 */
package nl.ixrofen.orbit.shared.configuration;

public class BooleanValue implements Value {

    private final boolean value;

    public BooleanValue(final boolean value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("nls")
    public boolean asBoolean() {
        return value;
    }

    @Override
    @SuppressWarnings("nls")
    public int asInt() {
        throw new UnsupportedOperationException("Requested int for Boolean value");
    }

    @Override
    @SuppressWarnings("nls")
    public String asString() {
        throw new UnsupportedOperationException("Requested String for Boolean value");
    }

    @Override
    @SuppressWarnings("nls")
    public double asDouble() {
        throw new UnsupportedOperationException("Requested double for Boolean value");
    }

    @Override
    @SuppressWarnings("nls")
    public LogMessage asLogMessage() {
        throw new UnsupportedOperationException("Requested LogMessage for Boolean value");
    }

    @Override
    public String toString() {
        // ConfigFacade compares this text with the default's text to find modified items, and
        // stores it as the property value, e.g. "false".
        return String.valueOf(value);
    }
}
