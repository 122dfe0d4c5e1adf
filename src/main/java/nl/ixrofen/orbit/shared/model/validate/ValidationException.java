/*
 * Checked exception for an object that fails validation; the two-argument constructor keeps the
 * underlying cause for the stack trace.
 */
package nl.ixrofen.orbit.shared.model.validate;

/**
 * Thrown when an object is not valid.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(final String message) {
        super(message);
    }

    public ValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
