package nl.ixrofen.orbit.shared.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChecksumUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChecksumUtil.class);
    /**
     * Only appears in the warning log. It shows that the hash was never computed because reading
     * the file failed.
     */
    private static final String NO_MD5_CALCULATED = "MD5 THREW IOEXCEPTION";

    private ChecksumUtil() {
    }

    /**
     * Calculate md5.
     *
     * @param file file to calculate md5 from
     * @return md5 of file
     */
    public static String calculateMd5(final File file) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // `md5Hex` returns lowercase hex. The comparison below ignores case, so uppercase
            // expected values also match.
            return DigestUtils.md5Hex(inputStream);
        }
    }


    /**
     * Check if the given hex md5 matches the given file. Does not throw any exceptions, returns false if something
     * went wrong.
     *
     * @param file to verify against
     * @param md5hex the expected md5 hash to compare
     * @return true if file matches md5 hash, false otherwise
     */
    public static boolean safeMatchMd5WithFile(final File file, final String md5hex) {
        String md5 = NO_MD5_CALCULATED;
        try {
            md5 = calculateMd5(file);

            LOGGER.debug("MD5 hash for file {}: expected {}, got {}", file, md5hex, md5);
            // The expected hash is compared case-insensitively. Only an `IOException` is turned
            // into false.
            return md5hex.equalsIgnoreCase(md5);
        } catch (IOException e) {
            LOGGER.warn("Exception verifying MD5 hash for {}: expected {}, got {}", file, md5hex, md5, e);
            return false;
        }
    }
}
