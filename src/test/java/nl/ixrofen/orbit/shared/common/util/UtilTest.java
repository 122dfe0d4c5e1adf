/*
 * Checks the inclusive bounds and validity of Interval, the MD5 helpers of ChecksumUtil and
 * FileUtil.readFileToString with its trimming and maximum size.
 */
package nl.ixrofen.orbit.shared.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

    /**
     * T0 is a fixed instant and T10 is ten seconds after it, so the results don't depend on the
     * clock.
     */
    private static final Instant T0 = Instant.parse("2026-01-01T10:00:00Z");
    private static final Instant T10 = T0.plusSeconds(10);

    @TempDir
    Path dir;

    @Test
    void intervalIncludesItsBoundaries() {
        Interval interval = new Interval(T0, T10);

        // Both ends are inclusive. isAfter and isBefore become true only once the instant is past
        // the end or before the start, and one millisecond is enough.
        assertTrue(interval.contains(T0));
        assertTrue(interval.contains(T10));
        assertTrue(interval.contains(T0.plusSeconds(5)));
        assertFalse(interval.contains(T10.plusMillis(1)));
        assertTrue(interval.isAfter(T10.plusMillis(1)));
        assertFalse(interval.isAfter(T10));
        assertTrue(interval.isBefore(T0.minusMillis(1)));
        assertFalse(interval.isBefore(T0));
    }

    @Test
    void invalidIntervalContainsNothing() {
        // An interval whose start is after its end is invalid and contains nothing, not even its
        // own end points.
        Interval interval = new Interval(T10, T0);

        assertFalse(interval.isValid());
        assertFalse(interval.contains(T0.plusSeconds(5)));
        assertFalse(interval.contains(T10));
    }

    @Test
    void md5OfAFile() throws IOException {
        Path file = Files.writeString(dir.resolve("abc.txt"), "abc");

        // calculateMd5 returns lower-case hex. safeMatchMd5WithFile matches an upper-case digest
        // too, and returns false for a missing file instead of throwing.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ChecksumUtil.calculateMd5(file.toFile()));
        assertTrue(ChecksumUtil.safeMatchMd5WithFile(file.toFile(), "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(ChecksumUtil.safeMatchMd5WithFile(dir.resolve("missing").toFile(), "900150983cd24fb0d6963f7d28e17f72"));
    }

    @Test
    void readFileToStringWithinTheMaximumSize() throws IOException {
        Path file = Files.writeString(dir.resolve("versie"), " 1.2.3\n");

        // The content is trimmed, so " 1.2.3\n" gives "1.2.3". A missing file gives empty. A
        // maximum of 3 is smaller than the 7 bytes of this file, so the result is also empty.
        assertEquals(Optional.of("1.2.3"), FileUtil.readFileToString(file, "versie"));
        assertEquals(Optional.empty(), FileUtil.readFileToString(dir.resolve("missing"), "missing"));
        assertEquals(Optional.empty(), FileUtil.readFileToString(file, "versie", 3));
    }
}
