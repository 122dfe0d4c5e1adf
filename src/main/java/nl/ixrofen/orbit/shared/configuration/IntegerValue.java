/*
 * Int config value, built by ConfigFacade for INT items: asInt returns the number; every other
 * typed accessor throws UnsupportedOperationException, so it is never readable as a double.
 */
package nl.ixrofen.orbit.shared.configuration;

public class IntegerValue implements Value {

    private final int value;

    public IntegerValue(final int value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("nls")
    public boolean asBoolean() {
        throw new UnsupportedOperationException("Requested boolean for Integer value");
    }

    @Override
    @SuppressWarnings("nls")
    public int asInt() {
        return value;
    }

    @Override
    @SuppressWarnings("nls")
    public String asString() {
        throw new UnsupportedOperationException("Requested String for Integer value");
    }

    @Override
    @SuppressWarnings("nls")
    public double asDouble() {
        throw new UnsupportedOperationException("Requested double for Integer value");
    }

    @Override
    @SuppressWarnings("nls")
    public LogMessage asLogMessage() {
        throw new UnsupportedOperationException("Requested LogMessage for Integer value");
    }

    @Override
    public String toString() {
        // ConfigFacade compares this text with the default's text; a file value "+5" parses to 5
        // and so counts as unmodified against a default of 5.
        return String.valueOf(value);
    }
}
