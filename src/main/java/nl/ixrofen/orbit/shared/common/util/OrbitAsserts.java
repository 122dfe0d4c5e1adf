package nl.ixrofen.orbit.shared.common.util;

/**
 * The asserters used in ORBIT code, differing in what a failed assert does.
 */
public final class OrbitAsserts {

    /**
     * Only logs a failed assert.
     */
    public static final Asserter LOG = new Asserter(message -> { });

    /**
     * Throws an {@link IllegalStateException} on a failed assert.
     */
    public static final Asserter STATE = new Asserter(message -> {
        // Unchecked, so asserting methods need no throws clause.
        throw new IllegalStateException(message);
    });

    /**
     * Throws an {@link IllegalArgumentException} on a failed assert.
     */
    public static final Asserter ARGUMENT = new Asserter(message -> {
        throw new IllegalArgumentException(message);
    });

    private OrbitAsserts() {
    }
}
