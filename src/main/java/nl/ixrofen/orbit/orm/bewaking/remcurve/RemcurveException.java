/*
 * Checked exception for remcurve failures that can carry a message, a cause or both; the
 * evaluator's constructor declares it.
 */
package nl.ixrofen.orbit.orm.bewaking.remcurve;

public class RemcurveException extends Exception {
    private static final long serialVersionUID = 1L;

    public RemcurveException(final Exception e) {
        super(e);
    }

    public RemcurveException(final String message, final Exception e) {
        super(message, e);
    }

    public RemcurveException(final String message) {
        super(message);
    }
}
