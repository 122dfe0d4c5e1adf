/*
 * A point in RD coordinates with a range check and a straight-line distance. Values are not
 * checked on construction, so an out-of-range point exists until isValid is called.
 */
package nl.ixrofen.orbit.shared.model.domain.location;

/*
 * Rijksdriehoeksstelsel RD-Coordinaten
 *  -7000.00 <= rdX <= 300000.00
 * 289000.00 <= rdY <= 629000.00
 *
 */
public class RdLocation {
    private static final double X_MIN = -7000.;
    private static final double X_MAX = 300000.;
    private static final double Y_MIN = 289000.;
    private static final double Y_MAX = 629000.;

    private final double rdX;
    private final double rdY;

    public RdLocation(final double rdX, final double rdY) {
        this.rdX = rdX;
        this.rdY = rdY;
    }

    public double getRdX() {
        return rdX;
    }

    public double getRdY() {
        return rdY;
    }

    /**
     * Bounds are inclusive: (-7000, 289000) is valid, while (-7000.01, 289000) is not.
     */
    public boolean isValid() {
        return  (rdX >= X_MIN) && (rdX <= X_MAX) &&
                (rdY >= Y_MIN) && (rdY <= Y_MAX);
    }

    public double getDistance(final RdLocation loc) {
        // A null argument yields a distance of 0 instead of failing.
        if (loc == null) {
            return 0.;
        }
        final double diffX = this.rdX - loc.getRdX();
        final double diffY = this.rdY - loc.getRdY();
        // Euclidean distance in the units of the coordinates: from (0, 300000) to (3, 300004) it
        // gives sqrt(9 + 16) = 5.
        final double distSq = Math.pow(diffX, 2) + Math.pow(diffY, 2);
        return Math.sqrt(distSq);
    }

    @Override
    public String toString() {
        return String.format("rdX: %s | rdY: %s", this.rdX, this.rdY);
    }
}
