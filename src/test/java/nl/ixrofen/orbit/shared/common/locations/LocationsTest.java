/*
 * Checks the conversions between decimal degrees and degrees-and-minutes strings in LatLongParser,
 * its refusal of bad input, and LocationUtil's conversions between WGS and RD coordinates both
 * ways.
 */
package nl.ixrofen.orbit.shared.common.locations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nl.ixrofen.orbit.shared.common.exceptions.NmeaParseException;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;
import nl.ixrofen.orbit.shared.model.domain.location.WgsLocation;

import org.junit.jupiter.api.Test;

class LocationsTest {

    private final LatLongParser parser = new LatLongParser();

    @Test
    void decimalDegreesToDegreesAndMinutesAndBack() throws NmeaParseException {
        // 52.155174 gives 52 degrees and 0.155174 × 60 = 9.31044 minutes, so "5209.31044N". The
        // longitude -5.387206 gives 5 degrees and 0.387206 × 60 = 23.23236 minutes, with three
        // digits for degrees and W for the sign: "00523.23236W".
        assertArrayEquals(new String[] {"5209.31044N", "00523.23236W"}, parser.parseDecimalDegreesToDegreesAndMinutes(52.155174, -5.387206));

        assertEquals(52.155174, parser.parseDegreesAndMinutesToDecimalDegrees("5209.31044", 'N'), 1e-6);
        // The hemisphere letter W turns the parsed value negative again.
        assertEquals(-5.387206, parser.parseDegreesAndMinutesToDecimalDegrees("00523.23236", 'W'), 1e-6);
    }

    @Test
    void badInputIsAParseError() {
        // Both a non-digit in the number and an unknown hemisphere letter are expected to throw
        // NmeaParseException.
        assertThrows(NmeaParseException.class, () -> parser.parseDegreesAndMinutesToDecimalDegrees("52A9.3", 'N'));
        assertThrows(NmeaParseException.class, () -> parser.parseDegreesAndMinutesToDecimalDegrees("5209.31044", 'X'));
    }

    @Test
    void wgsAndRdConvertBothWays() {
        // WgsLocation takes longitude first, then latitude, as the getters on the converted point
        // below confirm. The Y tolerance is wider than the X tolerance.
        RdLocation amersfoort = LocationUtil.wgs2rd(new WgsLocation(5.3872, 52.1552));
        assertEquals(155000, amersfoort.getRdX(), 1.0);
        assertEquals(463000, amersfoort.getRdY(), 3.0);

        WgsLocation northEast = LocationUtil.rd2wgs(new RdLocation(165000, 473000));
        assertEquals(52.245, northEast.getLatitude(), 0.001);
        assertEquals(5.534, northEast.getLongitude(), 0.001);

        // Converting back must land within 1 metre of the starting RD point.
        RdLocation back = LocationUtil.wgs2rd(northEast);
        assertEquals(0.0, back.getDistance(new RdLocation(165000, 473000)), 1.0);
    }
}
