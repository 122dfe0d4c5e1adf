/*
 * Sets up the embedded HTTP server that exposes the ORM's REST interface. The constructor only
 * builds the server, and init must run before start. init registers a catch-all context that
 * answers unknown paths with 404. When the configured interface version is "1.0", it also
 * registers one POST context per EndpointHandler under /orm/versie/1.0/<name>. All those handlers
 * share one single-thread scheduler, so requests are handled one at a time, each passed to a
 * ServiceFacade method after conversion.
 */
package nl.ixrofen.orbit.orm.service.rest;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import net.freeutils.httpserver.HTTPServer;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.orm.service.ServiceFacade;
import nl.ixrofen.orbit.orm.service.rest.converter.ApplicatieVerzoekConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.CabineConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.EsbsConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.NavigatieConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.OrbitIdConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.TijdSynchroonConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.domain.ServiceToRestV10Converter;
import nl.ixrofen.orbit.shared.common.threads.OrbitScheduler;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.logging.LogFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestService {

  private static final Logger LOGGER = LoggerFactory.getLogger(RestService.class);

  private static final String WM_GET = "GET";
  private static final String WM_POST = "POST";
  private static final String WM_DELETE = "DELETE";
  private static final String WM_PUT = "PUT";
  /**
   * Methods accepted by the catch-all context, so a wrong path called with any of these four gets
   * the 404 answer.
   */
  private static final String[] WEB_METHODS = new String[] { WM_GET, WM_POST, WM_DELETE, WM_PUT };

  private static final String ORM_VERSION_1_0 = "1.0";

  private final HTTPServer server;

  /**
   * Set by init; addEndpoint dereferences it, so contexts can only be added once init has obtained
   * the host.
   */
  private HTTPServer.VirtualHost host;

  public RestService() {
    // The port comes from configuration; the package-private constructor lets a prepared server be
    // passed in instead.
    this(new HTTPServer(ConfigFacade.getIntValue(ApplicationConfigurationOrm.REST_PORT)));
  }

  RestService(final HTTPServer server) {
    this.server = server;
  }

  public void init(final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
    host = server.getVirtualHost(null);
    //Handler for the wrong endpoints
    host.addContext("/", this::sendIncorrectEndpoint, WEB_METHODS);

    // Any other value, or null, registers no versioned endpoints, leaving only the 404 catch-all.
    String interfaceVersion = ConfigFacade.getStringValue(ApplicationConfigurationOrm.REST_VERSION);
    //Single thread scheduler on which all endpoint handlers handle their requests
    ScheduledExecutorService scheduler  = OrbitScheduler.newSingleThreadScheduledExecutor("HTTPServer");
    //Version 1.0
    if (ORM_VERSION_1_0.equals(interfaceVersion)) {
      addEndpointsV10(uncaughtExceptionHandler, scheduler );
    }
    //add new version here
  }

  private void addEndpointsV10(final Thread.UncaughtExceptionHandler uncaughtExceptionHandler, final ScheduledExecutorService scheduler) {
    // Must come before the handlers are created, because the EndpointHandler constructor asserts
    // that the static converter supplier is already set; all handlers share that supplier and
    // exception handler.
    EndpointHandler.init(new ServiceToRestV10Converter(), uncaughtExceptionHandler);
    addEndpoint(ORM_VERSION_1_0, new EndpointHandler<>("cabine", scheduler, new CabineConverter(), ServiceFacade::reportCabineSleutel), WM_POST);
    addEndpoint(ORM_VERSION_1_0, new EndpointHandler<>("identificatie", scheduler, new OrbitIdConverter(), ServiceFacade::reportIdentificatie), WM_POST);
    addEndpoint(ORM_VERSION_1_0, new EndpointHandler<>("applicatie", scheduler, new ApplicatieVerzoekConverter(), ServiceFacade::reportApplicatieVerzoek), WM_POST);
    addEndpoint(ORM_VERSION_1_0, new EndpointHandler<>("tijd", scheduler, new TijdSynchroonConverter(), ServiceFacade::reportTijdSynchroon), WM_POST);
    // The name contains a slash, so this endpoint's path becomes /orm/versie/1.0/esbs/v1.
    addEndpoint(ORM_VERSION_1_0, new EndpointHandler<>("esbs/v1", scheduler, new EsbsConverter(), ServiceFacade::reportEsbs), WM_POST);
    addEndpoint(ORM_VERSION_1_0, new EndpointHandler<>("positie", scheduler, new NavigatieConverter(), ServiceFacade::reportNavigatie), WM_POST);

    //here you can add new end-points
  }

  private void addEndpoint(final String version, final EndpointHandler<?> handler, final String... methods) {
    // For example, version "1.0" and handler name "tijd" give /orm/versie/1.0/tijd.
    host.addContext("/orm/versie/" + version + "/" + handler.getEndpointName(), handler, methods);
  }

  public void start() throws IOException {
    server.start();
    LOGGER.info("REST service ORM gestart");
  }

  public void stop() {
    server.stop();
  }

  /**
   * The request body is never read; the incoming call and the 404 answer are both written to the
   * system log, and the reply asks for the connection to be closed.
   */
  private int sendIncorrectEndpoint(final HTTPServer.Request req, final HTTPServer.Response resp) throws IOException {
    LogFacade.logMsg(SystemLogOrm.MSG_ORM_IN, req.getMethod(),req.getPath(),"<input data not read>");
    LOGGER.warn("Een onbekende URL is aangeroepen: '{}' method: '{}'", req.getPath(), req.getMethod());
    resp.getHeaders().add("Connection", "close");
    LogFacade.logMsg(SystemLogOrm.MSG_ORM_ERR, "404", "Onbekende URL: " + req.getPath());
    resp.sendError(404, "Onbekende URL");
    return 0;
  }
}
