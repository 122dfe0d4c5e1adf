package nl.ixrofen.orbit.orm.bewaking.remcurve;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.VersionLocations;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remcurve class. Reads and processes a remcurve input file.
 */
public class Remcurve {

    private static final Logger LOGGER = LoggerFactory.getLogger(Remcurve.class);

    // 0-based index positions of the elements on the curve info header line.
    private static final int CURVE_HEADER_REMVERTRAGING = 1;
    private static final int CURVE_HEADER_AANPAKTIJD_NOMINAAL = 2;
    private static final int CURVE_HEADER_AANPAKTIJD_MAX = 3;
    private static final int CURVE_HEADER_REACTIETIJD = 4;
    private static final int CURVE_HEADER_REMDREMPEL = 5;

    private static final String SEPARATOR = "/";
    /**
     * Tolerance for treating two interpolation inputs as equal.
     */
    private static final double MAX_DEVIATION = 0.001;

    /**
     * The brake file must cover at least this distance, and calculateDistanceBySpeed never returns
     * more than it.
     */
    private final double maxDistanceMeasurement = ConfigFacade.getDoubleValue(ApplicationConfigurationOrm.REMCURVE_MAX_AFSTAND);

    /**
     * The header must have exactly six '|' separated fields: treintype followed by five numbers.
     */
    private static final int CURVE_INFO_ELEMENTSET_LENGTH = 6;

    /**
     * Maps every whole metre from 0 up to the last distance in the file to a speed in m/s. It is
     * assigned only after the whole file parsed without error.
     */
    private Map<Integer, Double> remcurveData = null;
    private String treintype;
    private double snelRemVertraging;
    private double aanpakTijdNominaal;
    private double aanpakTijdMaximaal;
    private double reageerTijd;
    private double remDrempel;
    private Double lastRemcurveDataElement;


    /**
     * Constructor for Remcurve class.
     *
     * @param filename name of brakefile
     * @throws RemcurveException when input data of remcurve is incorrect
     */
    public Remcurve(final String filename) throws RemcurveException {
        // initLastElementReference reads remcurveData, so it must follow readBrakeFile.
        readBrakeFile(filename);
        initLastElementReference();
    }

    public String getTreintype() {
        return treintype;
    }

    public double getSnelRemVertraging() {
        return snelRemVertraging;
    }

    public double getAanpakTijdNominaal() {
        return aanpakTijdNominaal;
    }

    public double getAanpakTijdMaximaal() {
        return aanpakTijdMaximaal;
    }

    public double getReageerTijd() {
        return reageerTijd;
    }

    public double getRemDrempel() {
        return remDrempel;
    }

    /**
     * Reads the provided brakefile and entries it to a new HashMap.
     *
     * @param filename name of brakefile
     * @throws RemcurveException when further processing of remcurve is not possible
     */
    private void readBrakeFile(final String filename) throws RemcurveException {
        final HashMap<Integer, Double> elementMap = new HashMap<>();
        // Starting at -1 forces the first data line to have distance 0.
        int prevDistance = -1;
        int lastDistance = 0;

        // The combined value is parsed as a URL, so the property must supply a URL prefix
        // including a scheme.
        final String completeFilename = System.getProperty(VersionLocations.MATERIEELCONFIG_PROPERTY) + SEPARATOR + filename;

        // Parse the expected number of elements, with sequential distance values.
        // Find/read the file, quit if problems found
        try {

            // The file is read in the platform default charset.
            lastDistance = parseBrakeFileLines(elementMap, prevDistance, lastDistance, Files.readAllLines(Paths.get(new URL(completeFilename).toURI()),
                    Charset.defaultCharset()));
            // With a maximum of 1000, a file whose last line is distance 999 is rejected.
            if (lastDistance < maxDistanceMeasurement) {
                throw new RemcurveException("Missing distance values. File ended at : " + lastDistance + ", expected " + maxDistanceMeasurement);
            }
        } catch (final IOException | URISyntaxException e) {
            throw new RemcurveException("When reading file: " + completeFilename, e);
        }
        remcurveData = elementMap;
    }

    private int parseBrakeFileLines(final HashMap<Integer, Double> elementMap, int prevDistance, int lastDistance, final List<String> lines)
            throws RemcurveException {
        int index = 0;
        for (String line : lines) {
            try {
                // The first line is always taken as the header. A header with the wrong field
                // count is only warned about, and its fields keep their defaults.
                if (index == 0) {
                    parseCurveInfo(line);
                    index++;
                    continue;
                }

                // Data lines have the form "distance|speed", for example "12|8.5".
                final String[] lineElements = line.split("\\|");
                if (lineElements.length != 2) {
                    throw new RemcurveException("Invalid remcurve element: " + line);
                }

                // Verify that the next distance value is sequential
                final int distance = Integer.parseInt(lineElements[0]);
                // Distances must be consecutive integers; gaps, duplicates and descending values
                // are rejected.
                if (distance != (prevDistance + 1)) {
                    throw new RemcurveException("invalid distance in list: " + distance
                            + " does not follow " + prevDistance);
                }
                elementMap.put(distance, Double.parseDouble(lineElements[1]));

                prevDistance = distance;

                index++;
                lastDistance = distance;
            } catch (final NumberFormatException nfe) {
                throw new RemcurveException("Invalid number when parsing line: " + line + " error was: " + nfe.getMessage(), nfe);
            }
        }
        return lastDistance;
    }

    /**
     * The map is non-empty here, because readBrakeFile has rejected files ending below the
     * positive configured maximum. The entry with the highest distance is used as the fallback
     * speed.
     */
    private void initLastElementReference() {
        final Set<Integer> keySet = remcurveData.keySet();
        List<Integer> list = new ArrayList<>(keySet);

        Collections.sort(list);
        int lastKey = list.get(list.size() - 1);
        lastRemcurveDataElement = remcurveData.get(lastKey);
    }

    private void parseCurveInfo(final String curveInfo) throws RemcurveException {
        LOGGER.info("Curve info: {}", curveInfo);
        // Empty fields are kept, so "a||b" yields three fields, and an empty numeric field fails
        // parsing.
        String[] curveInfoElements = StringUtils.splitPreserveAllTokens(curveInfo, '|');

        if (curveInfoElements.length != CURVE_INFO_ELEMENTSET_LENGTH) {
            LOGGER.warn("Invalid curveInfo string. Ignoring it.");
            return;
        }

        try {
            treintype = curveInfoElements[0];
            snelRemVertraging = Double.parseDouble(curveInfoElements[CURVE_HEADER_REMVERTRAGING]);
            aanpakTijdNominaal = Double.parseDouble(curveInfoElements[CURVE_HEADER_AANPAKTIJD_NOMINAAL]);
            aanpakTijdMaximaal = Double.parseDouble(curveInfoElements[CURVE_HEADER_AANPAKTIJD_MAX]);
            reageerTijd = Double.parseDouble(curveInfoElements[CURVE_HEADER_REACTIETIJD]);
            remDrempel = Double.parseDouble(curveInfoElements[CURVE_HEADER_REMDREMPEL]);
        } catch (NumberFormatException e) {
            throw new RemcurveException(e);
        }
    }

    /**
     * Calculates the speed by given distance.
     *
     * @param distance in meters
     * @return interpolation data holding the speed in meters/second
     */
    public RemcurveInterpolationData calculateRemcurveData(final double distance) {
        // The cast truncates, so 12.4 interpolates between metres 12 and 13, 40% of the way.
        final int distance1 = (int) distance;
        final int distance2 = distance1 + 1;
        final Double element1 = remcurveData.get(distance1);
        final Double element2 = remcurveData.get(distance2);

        // If distances are missing, use the last remcurve entry as a fallback
        RemcurveInterpolationData result;
        if (element1 != null && element2 != null) {
            final double speedMeterSec = linearInterpolation(distance, distance1, distance2, element1, element2);
            result = new RemcurveInterpolationData(distance, speedMeterSec);
        } else {
            OrbitAsserts.LOG.assertTrue(distance >= 0.0d, "Afstand heeft een negatieve waarde.");
            result = new RemcurveInterpolationData(distance, lastRemcurveDataElement);
        }
        return result;
    }

    /**
     * Calculates the distance by given speed.
     *
     * @param speedMeterSec in meters/second
     * @return distance in meters
     */
    public double calculateDistanceBySpeed(final double speedMeterSec) {
        // Scans metres upward for the first speed above the requested one, and interpolates back
        // to the previous entry. With speeds 0, 2 and 4 at metres 0, 1 and 2, a speed of 3 gives
        // 1.5. If no speed in range exceeds the request, the maximum distance is returned. Missing
        // metres are logged and skipped.
        double previousDist = 0;
        double previousSpeed = 0;
        for (int i = 0; i < maxDistanceMeasurement; i++) {
            final Double nextSpeed = remcurveData.get(i);
            if (nextSpeed == null) {
                LOGGER.error("Discrete afstand '{}' ontbreekt in remcurve.", i);
            } else if (nextSpeed > speedMeterSec) {
                return linearInterpolation(speedMeterSec, previousSpeed, nextSpeed, previousDist, i);
            } else {
                previousDist = i;
                previousSpeed = nextSpeed;
            }
        }
        return maxDistanceMeasurement;
    }

    /**
     * Returns an interpolated value from the current bracket of input/look-up values.
     *
     * @param value   input value
     * @param lookup1 first input value
     * @param lookup2 second input value
     * @param found1  first value corresponding to the first input value
     * @param found2  second value, corresponding to the second input value
     * @return the interpolated (corresponding) result, or found1, if no interpolation can be done.
     */
    private static double linearInterpolation(final double value, final double lookup1, final double lookup2, final double found1, final double found2) {

        // A degenerate bracket would divide by zero, so found1 is returned as is.
        if (nearEqual(lookup1, lookup2) || nearEqual(value, lookup1)) {
            return found1;
        }

        // Example: value 12.4 with lookups 12 and 13 gives factor 0.4.
        double interpolationDeltaFactor = (value - lookup1) / (lookup2 - lookup1);

        return found1 + (found2 - found1) * interpolationDeltaFactor;
    }

    private static boolean nearEqual(double value1, double value2) {
        return Math.abs(value1 - value2) < MAX_DEVIATION;
    }
}
