package nl.ixrofen.orbit.shared.common.locations;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.ixrofen.orbit.shared.common.exceptions.NmeaParseException;
import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;

/**
 * For conversion between decimal degrees (e.g. 52.721471) and degrees/minutes (e.g. 5243.2882N)
 */
public class LatLongParser {

  // (\d{2,3})(\d{2}\.\d+) e.g. 524535.984
  private static final Pattern NMEA_POSITION_PATTERN = Pattern.compile("(\\d{2,3})(\\d{2}\\.\\d+)");

  /**
   * Degrees are zero-padded to 2 (lat) or 3 (lon) digits. A width of 8 with 5 decimals keeps two
   * minute digits, e.g. 3.2023 -> "03.20230".
   */
  private static final String LATITUDE_FORMAT = "%02d%08.5f";
  private static final String LONGITUDE_FORMAT = "%03d%08.5f";

  /**
   * Convert degrees and minutes string to decimal degrees
   *
   * @param degreesAndMinutes string to convert in format dddmm.mmmm, e.g. "5303.4005"
   * @param cardinalDirection direction, 'N', 'E', 'S', or 'W'
   * @return (decimal) degrees, e.g. 52.723341
   * @throws NmeaParseException for parse errors
   */
  public double parseDegreesAndMinutesToDecimalDegrees(final String degreesAndMinutes, final char cardinalDirection) throws NmeaParseException {

    // matches() needs the whole string. Degrees take 3 digits only when 5 digits precede the dot:
    // "5303.4005" -> 53 and 03.4005; "00523.1000" -> 005 and 23.1000. At least one decimal digit
    // is required.
    final Matcher matcher = NMEA_POSITION_PATTERN.matcher(degreesAndMinutes);
    if (!matcher.matches()) {
      throw new NmeaParseException("String (" + degreesAndMinutes + ") does not match expected pattern");
    }
    final String degreesString = matcher.group(1);
    final String minutesString = matcher.group(2);
    try {
      final double degrees = Double.parseDouble(degreesString);
      final double minutes = Double.parseDouble(minutesString);
      // The direction is checked only after the pattern. Example: "5303.4005", 'N' -> 53 + 3.4005
      // / 60 = 53.056675.
      return signForCardinalDirection(cardinalDirection) * convertToDecimalDegrees(degrees, minutes);
    } catch (NumberFormatException e) {
      // The pattern admits only digits and one dot, so this path is not expected.
      OrbitAsserts.LOG.assertFail("Unexpected exception when parsing: " + degreesAndMinutes + " - " + e.toString());
      throw new NmeaParseException(e);
    }
  }

  private double convertToDecimalDegrees(final double degrees, final double minutes) {
    return degrees + minutes / 60.0;
  }

  /**
   * Only uppercase letters are accepted; 'n' throws.
   */
  private double signForCardinalDirection(final char cardinalDirection) throws NmeaParseException {
    switch (cardinalDirection) {
      case 'N':
      case 'E':
        return 1.0;
      case 'S':
      case 'W':
        return -1.0;
      default:
        throw new NmeaParseException("Not a valid cardinal direction (N, E, S, W): " + cardinalDirection);
    }
  }

  /**
   * Convert to degrees and minutes WGS84.
   *
   * @param latitudeInDecimalDegrees (decimal) degrees, e.g. 52.723341
   * @param longitudeInDecimalDegrees (decimal) degrees, e.g. 5.723341
   * @return lat (String[0]) long (String[1]) Format: dddmm.mmmmmX e.g. 5303.20230N
   */
  public String[] parseDecimalDegreesToDegreesAndMinutes(final double latitudeInDecimalDegrees, final double longitudeInDecimalDegrees) {

    String latResult = getDegreesAndMinutes(latitudeInDecimalDegrees, LATITUDE_FORMAT);
    // The sign is dropped in getDegreesAndMinutes and comes back as a letter. Zero counts as N or
    // E.
    latResult += latitudeInDecimalDegrees >= 0 ? "N" : "S";

    String lngResult = getDegreesAndMinutes(longitudeInDecimalDegrees, LONGITUDE_FORMAT);
    lngResult += longitudeInDecimalDegrees >= 0 ? "E" : "W";

    return new String[]{latResult, lngResult};
  }

  private String getDegreesAndMinutes(double wgs, final String format) {
    // Example: 52.723341 -> 52 degrees, 0.723341 * 60 = 43.40046 minutes -> "5243.40046".
    wgs = Math.abs(wgs);

    final double degrees = Math.floor(wgs);
    final double minutes = (wgs - degrees) * 60.0;

    // ENGLISH forces a '.' decimal separator, which the parse pattern needs.
    return String.format(Locale.ENGLISH, format, (int) degrees, minutes);
  }

}
