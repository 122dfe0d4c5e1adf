/*
 * Converts between RdLocation grid coordinates and WgsLocation longitude and latitude using fixed
 * polynomial approximations around one base point. rd2wgs scales the offset from the RD base by
 * 1e-5, sums two polynomials and adds them, divided by 3600, to a base longitude and latitude.
 * wgs2rd scales the offset from the WGS base by 0.36, evaluates two coefficient grids and adds the
 * RD base back. Both methods are static and keep no state.
 */
package nl.ixrofen.orbit.shared.common.locations;

import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;
import nl.ixrofen.orbit.shared.model.domain.location.WgsLocation;

public final class LocationUtil {

  /**
   * These base pairs are the same point in both systems: each method maps its own base exactly
   * onto the other's.
   */
  private static final double RDX_BASE = 155000.000;
  private static final double RDY_BASE = 463000.000;
  private static final double LON_BASE = 5.38720621;
  private static final double LAT_BASE = 52.15517440;

  private LocationUtil() {
    throw new AssertionError();
  }

  public static WgsLocation rd2wgs(final RdLocation location) {

    // Example: RdX 165000 gives dX = 10000 * 1e-5 = 0.1.
    final double dX = (location.getRdX() - RDX_BASE) * Math.pow(10, -5);

    final double dY = (location.getRdY() - RDY_BASE) * Math.pow(10, -5);

    final double somN = (3235.65389 * dY) +
            (-32.58297 * Math.pow(dX, 2)) +
            (-0.24750 * Math.pow(dY, 2)) +
            (-0.84978 * Math.pow(dX, 2) * dY) +
            (-0.06550 * Math.pow(dY, 3)) +
            (-0.01709 * Math.pow(dX, 2) * Math.pow(dY, 2)) +
            (-0.00738 * dX) +
            (0.00530 * Math.pow(dX, 4)) +
            (-0.00039 * Math.pow(dX, 2) * Math.pow(dY, 3)) +
            (0.00033 * Math.pow(dX, 4) * dY) +
            (-0.00012 * dX * dY);

    final double somE = (5260.52916 * dX) +
            (105.94684 * dX * dY) +
            (2.45656 * dX * Math.pow(dY, 2)) +
            (-0.81885 * Math.pow(dX, 3)) +
            (0.05594 * dX * Math.pow(dY, 3)) +
            (-0.05607 * Math.pow(dX, 3) * dY) +
            (0.01199 * dY)+
            (-0.00256 * Math.pow(dX, 3) * Math.pow(dY, 2)) +
            (0.00128 * dX * Math.pow(dY, 4)) +
            (0.00022 * Math.pow(dY, 2)) +
            (-0.00022 * Math.pow(dX, 2)) +
            (0.00026 * Math.pow(dX, 5));

    // At the RD base dX and dY are 0, so every term vanishes and the result is exactly (5.387206,
    // 52.15517).
    final double longitude = 5.387206 + (somE / 3600);

    final double latitude = 52.15517 + (somN / 3600);

    // WgsLocation takes longitude first, then latitude.
    return new WgsLocation(longitude, latitude);
  }

  public static RdLocation wgs2rd(final WgsLocation location) {
    // Grids are indexed [latitude power][longitude power]; entries not set below stay 0.0 and drop
    // out of the sums.
    double[][] rpq = new double[6][5];
    double[][] spq = new double[6][5];

    rpq[0][1] = 190094.945;
    rpq[1][1] = -11832.228;
    rpq[2][1] = -114.221;
    rpq[0][3] = -32.391;
    rpq[1][0] = -0.705;
    rpq[3][1] = -2.340;
    rpq[1][3] = -0.608;
    rpq[0][2] = -0.008;
    rpq[2][3] = 0.148;

    spq[1][0] = 309056.544;
    spq[0][2] = 3638.893;
    spq[2][0] = 73.077;
    spq[1][2] = -157.984;
    spq[3][0] = 59.788;
    spq[0][1] = 0.433;
    spq[2][2] = -6.439;
    spq[1][1] = -0.032;
    spq[0][4] = 0.092;
    spq[1][4] = -0.054;

    final double dblLon = 0.36 * (location.getLongitude() - LON_BASE);
    final double dblLat = 0.36 * (location.getLatitude() - LAT_BASE);

    double xOrigin = 0;
    double yOrigin = 0;
    // Covers longitude powers 0 to 4 and latitude powers 0 to 5, matching the array sizes. At the
    // WGS base both offsets are 0, and Math.pow(0, 0) is 1, so only the unset [0][0] entries
    // remain. The result is then exactly the RD base.
    for (int i = 0; i < 5; ++i) {
      for (int j = 0; j < 6; ++j) {
        xOrigin += rpq[j][i] * Math.pow(dblLat, j) * Math.pow(dblLon, i);
        yOrigin += spq[j][i] * Math.pow(dblLat, j) * Math.pow(dblLon, i);
      }
    }
    xOrigin += RDX_BASE;
    yOrigin += RDY_BASE;
    return new RdLocation(xOrigin, yOrigin);
  }
}
