package nl.ixrofen.orbit.orm.service.rest;

public class ServiceUnavailableResponse implements ServiceResponse {

  private final ServiceUnavailableReason unavailableReason;

  /**
   * Constructor for the service unavailable response.
   *
   * @param reason the reason why the service is unavailable.
   */
  public ServiceUnavailableResponse(final ServiceUnavailableReason reason) {
    // The reason is stored unchecked, so getUnavailableReason may return null.
    unavailableReason = reason;
  }

  public ServiceUnavailableReason getUnavailableReason() {
    return unavailableReason;
  }

}
