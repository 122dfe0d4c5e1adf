/*
 * Unchecked exception for connection pool timeouts; OrbitUncaughtExceptionHandler gives it its own
 * exit code instead of the generic uncaught-exception code.
 */
package nl.ixrofen.orbit.shared.common.exceptions;

public class HttpConnectionPoolTimeoutException
    extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public HttpConnectionPoolTimeoutException(final String message) {
    super(message);
  }

  public HttpConnectionPoolTimeoutException(final Throwable throwable) {
    super(throwable);
  }

  public HttpConnectionPoolTimeoutException(final String message, final Throwable throwable) {
    super(message, throwable);
  }
}
