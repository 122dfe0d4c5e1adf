package nl.ixrofen.orbit.shared.common.locations;

import nl.ixrofen.orbit.shared.common.math.Vector2D;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;

public class LocationMath {

  private LocationMath() {
    // utility class, should not be instantiated
  }

  /**
   * Return a normalized vector (unit vector) based on KompasRichting.
   * In mathematical terms, KompasRichting is defined as a clockwise angle in degrees, with North being zero degrees.
   *
   * @param kompasRichtingInDegrees a kompasRichting angle, clockwise from north (degrees), between 0.0 (incl.) and < 360.0
   * @return a normalized vector (unit vector) based on kompasRichting, using the RD_X and RD_Y coordinate system
   */
  public static Vector2D unitVectorFromKompasRichting(final double kompasRichtingInDegrees) {
    final double angleInRadians = Math.toRadians(kompasRichtingInDegrees);
    // Compass angles start at north and turn clockwise, so x takes sin and y takes cos: 0 -> (0,
    // 1), 90 -> (1, 0).
    return new Vector2D(Math.sin(angleInRadians), Math.cos(angleInRadians));
  }

  /**
   * Return the KompasRichting, based on a vector.
   *
   * @param directionVector vector using the RD_X and RD_Y coordinate system (meters).
   * @return a kompasRichting angle, clockwise from north (degrees), between 0.0 (incl.) and < 360.0
   */
  public static double kompasRichtingFromVector(final Vector2D directionVector) {
    // Arguments are (x, y), the reverse of the usual order, to measure from north toward east. The
    // result lies in (-180, 180].
    final double angleInRadians = Math.atan2(directionVector.getX(), directionVector.getY());
    final double angleInDegrees = Math.toDegrees(angleInRadians);
    // Shifts into [0, 360): -90 -> 270, 180 stays 180. A zero vector gives 0.
    return (angleInDegrees + 360) % 360;
  }

  /**
   * Get a delta-vector from one RdLocation to another.
   *
   * @param from the start position.
   * @param to the end position.
   * @return a vector, using the RD_X and RD_Y coordinate system (meters).
   */
  public static Vector2D getVectorBetweenPoints(final RdLocation from, final RdLocation to) {
    // Points from 'from' to 'to'. Swapping the arguments negates it.
    return new Vector2D(to.getRdX() - from.getRdX(), to.getRdY() - from.getRdY());
  }

  /**
   * Get a position, exactly delta meters away from base
   *
   * @param base the base position of the RdLocation.
   * @param delta the vector to add to the base position.
   *
   * @return the resulting postition, as a displaced 'base' with respect to 'delta'.
   */
  public static RdLocation getPositionFromBasePosition(final RdLocation base, final Vector2D delta) {
    return new RdLocation(base.getRdX() + delta.getX(), base.getRdY() + delta.getY());
  }

}
