package nl.ixrofen.orbit.shared.common.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple utility methods for working with files.
 *
 */
public final class FileUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);


    private FileUtil() {
        // Hide constructor
    }

    public static Optional<String> readFileToString(final Path location, final String identifier) {
        // `Long.MAX_VALUE` means the file size is effectively unlimited.
        return readFileToString(location, identifier, Long.MAX_VALUE);
    }

    /**
     * Read a text file into a String.
     * @param location Path to the file
     * @param identifier Descriptive file name used in logging
     * @param maxFileSize max allowed file size
     * @return content of file as String
     */
    public static Optional<String> readFileToString(final Path location, final String identifier, final long maxFileSize) {
        if (location.toFile().exists()) {
            // The file can still disappear after this check. The resulting `IOException` is caught
            // below and gives an empty result.
            return checkSizeAndReadFile(location, identifier, maxFileSize);
        }
        LOGGER.error("Given file path of {} does not exist, path: {}", identifier, location);
        return Optional.empty();
    }

    private static Optional<String> checkSizeAndReadFile(final Path location, final String identifier, final long maxFileSize) {
        try {
            // Files larger than `maxFileSize` bytes are not read at all. A file of exactly
            // `maxFileSize` bytes is still read.
            if (Files.size(location) <= maxFileSize) {
                // Decoded as UTF-8. Leading and trailing whitespace, including a final newline, is
                // removed from the content.
                final Optional<String> contents = Optional.of(new String(Files.readAllBytes(location), Charset.forName("UTF8")).trim());
                // Logs the full file content at debug level.
                LOGGER.debug("File {} has been successfully read. Data: {}", identifier, contents.get());
                return contents;
            }
            LOGGER.warn("Filesize {} too big. Max {} allowed.", identifier, maxFileSize);
        } catch (final IOException e) {
            LOGGER.error("Error while reading {} from file: {}", identifier, e.getMessage(), e);
        }
        return Optional.empty();
    }
}
