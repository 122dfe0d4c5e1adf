/*
 * Formats numbers as fixed-decimal strings for output such as logging, using four shared static
 * DecimalFormat instances that differ only in decimal count. Every public method is static
 * synchronized, so all share the class lock and only one thread uses any formatter at a time, as
 * DecimalFormat is not thread-safe.
 */
package nl.ixrofen.orbit.shared.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Helper class for formatting numbers for example in logging.
 */
public class FormatUtil {

    /**
     * Patterns pad to a fixed number of decimals and round with DecimalFormat's default half-even
     * mode, e.g. 2.345 becomes "2.34" here.
     */
    private static DecimalFormat formatterWith2Decimals = initializeDecimalFormat("0.00");
    private static DecimalFormat formatterWith3Decimals = initializeDecimalFormat("0.000");
    private static DecimalFormat formatterWith4Decimals = initializeDecimalFormat("0.0000");
    private static DecimalFormat formatterWith6Decimals = initializeDecimalFormat("0.000000");

    private FormatUtil() {
        // Hide constructor.
    }

    private static DecimalFormat initializeDecimalFormat(final String pattern) {
        final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault(Locale.Category.FORMAT));
        // Forces '.' whatever the default locale, so a comma-decimal locale still yields "1.50"
        // rather than "1,50".
        formatSymbols.setDecimalSeparator('.');

        final DecimalFormat decimalFormat = new DecimalFormat(pattern, formatSymbols);
        // Keeps large values free of thousands separators, e.g. 12345.6 gives "12345.60".
        decimalFormat.setGroupingUsed(false);
        return decimalFormat;
    }

    public static synchronized String formatRdCoordinate(final double coordinate) {
        return formatterWith3Decimals.format(coordinate);
    }

    public static synchronized String formatWgs84Coordinate(final double coordinate) {
        return formatterWith6Decimals.format(coordinate);
    }

    public static synchronized String formatNmeaCoordinate(final double coordinate) {
        return formatterWith4Decimals.format(coordinate);
    }

    public static synchronized String formatDistance(final double distance) {
        return formatterWith2Decimals.format(distance);
    }

    public static synchronized String formatSpeed(final double speed) {
        return formatterWith2Decimals.format(speed);
    }

    public static synchronized String formatAcceleration(final double acceleration) {
        return formatterWith2Decimals.format(acceleration);
    }

    public static synchronized String formatTime(final double time) {
        return formatterWith3Decimals.format(time);
    }

    public static synchronized String convertBytesToMegaBytes(final long bytes) {
        // Divides by 1024², so 1572864 bytes gives 1.5 and prints "1.50".
        double sizeInMb = bytes / (1024.0 * 1024.0);
        return formatterWith2Decimals.format(sizeInMb);
    }

    public static synchronized String formatBetrouwbaar(final double indicator) {
        return formatterWith3Decimals.format(indicator);
    }
}
