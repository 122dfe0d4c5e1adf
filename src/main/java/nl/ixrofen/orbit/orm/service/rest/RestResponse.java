/*
 * Immutable pair of HTTP status code and body; the shared constants are reused for success,
 * rejected input and server failure answers.
 */
package nl.ixrofen.orbit.orm.service.rest;

public class RestResponse {
  public static final int HTTP_OK               = 200;
  public static final int SERVICE_UNAVAILABLE   = 503;
  /**
   * Through the chained constructors this holds code 200 and an empty body.
   */
  public static final RestResponse OK                      = new RestResponse();
  public static final RestResponse BAD_REQUEST             = new RestResponse(400);
  public static final RestResponse INTERNAL_SERVER_ERROR   = new RestResponse(500);


  private final int code;
  private final String body;

  public RestResponse() {
    this(HTTP_OK);
  }

  public RestResponse(final int code) {
    // Code-only responses carry an empty string as body, never null.
    this(code, "");
  }

  public RestResponse(final int code, final String body) {
    this.code = code;
    this.body = body;
  }

  public int getCode() {
    return code;
  }

  public String getBody() {
    return body;
  }
}
