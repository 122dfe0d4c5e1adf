package nl.ixrofen.orbit.shared.common.util;

import java.io.IOException;

/**
 * Runs operating system commands.
 */
public class ProcessExecutor {

    /**
     * Run the command and wait until it has finished.
     *
     * @param command the command and its arguments
     * @throws IOException          when the command can not be started
     * @throws InterruptedException when interrupted while waiting
     */
    public void executeCommand(final String... command) throws IOException, InterruptedException {
        // Output goes to this process's own streams. The exit code from waitFor is discarded, so a
        // command that runs but fails raises no exception.
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
