package nl.ixrofen.orbit.shared.common.math;

/**
 * Immutable two-dimensional vector.
 */
public class Vector2D {
    private final double x;
    private final double y;

    public Vector2D(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * @param other the other vector
     * @return the (unsigned) angle between this vector and the other vector, in degrees between 0 and 180
     */
    public double angleInDegreesWith(final Vector2D other) {
        // A zero-length vector on either side gives 0/0, so the cosine and the result are NaN.
        final double cosine = dot(other) / (length() * other.length());
        // Rounding can push the cosine just past 1 or -1, where acos would return NaN, hence the
        // clamp. Example: (1,0) with (0,2) gives cosine 0, so 90 degrees.
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cosine))));
    }

    /**
     * @param factor the scalar
     * @return this vector multiplied by the scalar
     */
    public Vector2D times(final double factor) {
        return new Vector2D(x * factor, y * factor);
    }

    /**
     * Project a vector onto the line of a unit vector.
     *
     * @param vector     the vector to project
     * @param unitVector the unit vector to project on
     * @return the projection of the vector onto the unit vector
     */
    public static Vector2D mapVectorToUnitVector(final Vector2D vector, final Vector2D unitVector) {
        // No normalizing is done here, so this is a true projection only when unitVector has
        // length 1. Example: (3,4) onto (1,0) gives (3,0).
        return unitVector.times(vector.dot(unitVector));
    }

    private double dot(final Vector2D other) {
        return (x * other.x) + (y * other.y);
    }

    private double length() {
        return Math.sqrt(dot(this));
    }

    @Override
    public String toString() {
        return String.format("(%s, %s)", x, y);
    }
}
