/*
 * Handles throwables that escape a thread by logging them and ending the process through
 * SystemExitHandler, with an exit code chosen by the throwable's type.
 */
package nl.ixrofen.orbit.shared.common.exceptions;

import nl.ixrofen.orbit.shared.common.application.SystemExitHandler;
import nl.ixrofen.orbit.shared.common.util.ExitCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrbitUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

  private static final Logger LOGGER = LoggerFactory.getLogger(OrbitUncaughtExceptionHandler.class);

  @Override
  public void uncaughtException(final Thread t, final Throwable e) {
    ExitCode ec = ExitCode.UNCAUGHT_EXCEPTION;
    // Pool timeouts log only their message; any other throwable is the last argument, so SLF4J
    // logs its stack trace.
    if (e instanceof HttpConnectionPoolTimeoutException) {
      ec = ExitCode.CONNECTION_POOL_TIMEOUT;
      LOGGER.error("Connection pool timeout exception: '{}' in thread: '{}'", e.getMessage(), t);
    } else {
      LOGGER.error("Uncaught exception in Thread: '{}'", t, e);
    }

    SystemExitHandler.exit(ec);
  }

}
