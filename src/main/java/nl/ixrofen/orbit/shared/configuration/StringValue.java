/*
 * String config value, built by ConfigFacade for STRING items in the default branch of its switch:
 * asString returns the text and every other typed accessor throws UnsupportedOperationException.
 */
package nl.ixrofen.orbit.shared.configuration;

public class StringValue implements Value {

    private final String value;

    public StringValue(final String value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("nls")
    public boolean asBoolean() {
        throw new UnsupportedOperationException("Requested boolean for String value");
    }

    @Override
    @SuppressWarnings("nls")
    public int asInt() {
        throw new UnsupportedOperationException("Requested int for String value");
    }

    @Override
    @SuppressWarnings("nls")
    public String asString() {
        return value;
    }

    @Override
    @SuppressWarnings("nls")
    public double asDouble() {
        throw new UnsupportedOperationException("Requested double for String value");
    }

    @Override
    @SuppressWarnings("nls")
    public LogMessage asLogMessage() {
        throw new UnsupportedOperationException("Requested LogMessage for String value");
    }

    @Override
    public String toString() {
        // String.valueOf turns a null value into "null" rather than failing, and that text is what
        // ConfigFacade compares with the default's.
        return String.valueOf(value);
    }
}
