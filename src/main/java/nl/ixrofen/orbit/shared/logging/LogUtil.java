package nl.ixrofen.orbit.shared.logging;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Utility functions related to log file handling.
 */
public final class LogUtil {

    private LogUtil() {

    }

    public static Path getLogDirectory() {
        // Uses the LOG_DIRECTORY system property, or the working directory when it is unset.
        String path = System.getProperty("LOG_DIRECTORY", "./");
        return Paths.get(path);
    }

}
