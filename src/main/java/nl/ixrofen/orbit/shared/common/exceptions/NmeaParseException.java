/*
 * Checked parse exception; the wrapping constructor puts the cause's toString into the message.
 */
package nl.ixrofen.orbit.shared.common.exceptions;

public class NmeaParseException extends Exception {

  private static final long serialVersionUID = 1L;

  public NmeaParseException(final Exception e) {
    super("Cause:" + e.toString(), e);
  }

  public NmeaParseException(final String message) {
    super(message);
  }

}
