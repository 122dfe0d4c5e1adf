/*
 * Double config value, built by ConfigFacade for DOUBLE items: asDouble returns the number and
 * every other typed accessor throws UnsupportedOperationException instead of converting.
 */
package nl.ixrofen.orbit.shared.configuration;

public class DoubleValue implements Value {

    private final double value;

    public DoubleValue(final double value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("nls")
    public boolean asBoolean() {
        throw new UnsupportedOperationException("Requested boolean for Double value");
    }

    @Override
    @SuppressWarnings("nls")
    public int asInt() {
        throw new UnsupportedOperationException("Requested int for Double value");
    }

    @Override
    @SuppressWarnings("nls")
    public String asString() {
        throw new UnsupportedOperationException("Requested String for Double value");
    }

    @Override
    @SuppressWarnings("nls")
    public double asDouble() {
        return value;
    }

    @Override
    @SuppressWarnings("nls")
    public LogMessage asLogMessage() {
        throw new UnsupportedOperationException("Requested LogMessage for Double value");
    }

    @Override
    public String toString() {
        // ConfigFacade compares this text with the default's text, so a file value "2" parses to
        // 2.0, prints as "2.0" and still matches a default of 2.0.
        return String.valueOf(value);
    }
}
