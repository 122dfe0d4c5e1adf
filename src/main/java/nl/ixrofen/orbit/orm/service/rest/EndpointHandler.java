package nl.ixrofen.orbit.orm.service.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.freeutils.httpserver.HTTPServer;

import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.orm.service.rest.converter.BaseConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.domain.ServiceResponseToRestResponseConverter;
import nl.ixrofen.orbit.orm.service.rest.converter.domain.ServiceToRestConverterSupplier;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.model.validate.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The endpointhandler for the requests on the service rest interface.
 *
 * <P>
 *
 * If the {@link EndpointHandler#serve(HTTPServer.Request, HTTPServer.Response)} method is called by the {@link HTTPServer} dependency the request is handled on the scheduler.
 * The request body is converted to a request object and passed to the ORM. The {@link ServiceResponse} returned by the ORM is converted to a {@link RestResponse} using a converter
 * requested from the {@link ServiceToRestConverterSupplier}. The supplier is initialized using the
 * {@link EndpointHandler#init(ServiceToRestConverterSupplier, Thread.UncaughtExceptionHandler)} method. Responses without a converter are mapped to
 * {@link RestResponse#INTERNAL_SERVER_ERROR}, invalid input is answered with {@link RestResponse#BAD_REQUEST}.
 *
 */
public class EndpointHandler<P> implements HTTPServer.ContextHandler {
  private static final Logger LOGGER = LoggerFactory.getLogger(EndpointHandler.class);
  /**
   * Static and shared by every handler; init must set it before any handler is constructed.
   */
  private static ServiceToRestConverterSupplier responseConverterSupplier;
  private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
  private final String endpointName;
  private final BaseConverter<?, P> jsonConverter;
  private final Function<P, ServiceResponse> ormHandler;
  private final ScheduledExecutorService scheduler;

  /**
   * Constructor.
   *
   * @param name                endpoint name
   * @param scheduler           scheduler on which the requests are handled
   * @param converter           converter from JSON to the request object
   * @param target              target to send message to
   */
  public EndpointHandler(final String name, final ScheduledExecutorService scheduler, final BaseConverter<?, P> converter, final Function<P, ServiceResponse> target) {
    // Only checked when assertions are enabled; without them a missing init shows up later in
    // sendResponse.
    assert responseConverterSupplier != null;
    endpointName = name;
    jsonConverter = converter;
    ormHandler = target;
    this.scheduler = scheduler;
  }

  /**
   * Initialize the EndpointHandler.
   *
   * @param supplier                   service response to REST response converter supplier
   * @param uncaughtExceptionHandler Handler for the unhandled exceptions in this service
   */
  public static void init(final ServiceToRestConverterSupplier supplier, final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
    responseConverterSupplier = supplier;
    EndpointHandler.uncaughtExceptionHandler = uncaughtExceptionHandler;
  }

  @Override
  public final int serve(final HTTPServer.Request request, final HTTPServer.Response response) throws IOException {
    try {
      // The HTTP server thread blocks until the task finishes. With the single-thread scheduler
      // from RestService, requests to all endpoints are handled one at a time.
      scheduler.submit(() -> doServe(request, response)).get();
    } catch (ExecutionException e) {
      /*
      The exception of this method should match that of doServe. It is checked. That means the CompletionException thrown by doServe should be unpacked.
      To do it clean the extra cause is also checked.
       */
      Throwable exceptionFromFuture = e.getCause();
      // doServe can only throw an IOException wrapped in a CompletionException. It is unwrapped so
      // callers see the original; any other cause is wrapped in a new IOException.
      if (exceptionFromFuture instanceof CompletionException && exceptionFromFuture.getCause() instanceof IOException) {
        //doServe will only throw IOException. This is the cause.
        throw (IOException) e.getCause().getCause();
      }
      throw new IOException(exceptionFromFuture);
    } catch (InterruptedException e) {
      // Restores the interrupt flag and returns without waiting for the task.
      Thread.currentThread().interrupt();
    }
    //This is just boilerplate method -> 0 is fine
    return 0;
  }


  private void doServe(final HTTPServer.Request request, final HTTPServer.Response response) {
    try (BufferedReader br = new BufferedReader(new InputStreamReader(request.getBody()))) {

      // The parsed text is the joined one as well; whitespace between JSON tokens is not
      // significant.
      String data = br.lines().collect(Collectors.joining(" "));  // regels samengevoegd, zodat het logbericht op één regel blijft
      LogFacade.logMsg(SystemLogOrm.MSG_ORM_IN, request.getMethod(), request.getPath(), data);
      handleInputAndSendResponse(response, data);

    } catch (IOException e) {
      // This re-throw is needed because the task submitted to the scheduler cannot throw checked exceptions
      throw new CompletionException(e);
    }
  }

  /**
   * Parse and validation errors answer 400. Any other Throwable, including one from the ORM
   * handler or a converter, answers 500 and then starts shutdown.
   */
  private void handleInputAndSendResponse(HTTPServer.Response response, String data) throws IOException {
    try {
      P pojo = jsonConverter.convert2Pojo(data);
      ServiceResponse serviceResult = ormHandler.apply(pojo);
      sendResponse(response, serviceResult);

    } catch (
        JsonParseException
        | JsonMappingException
        | ValidationException e) {
      LOGGER.warn("Error parsing json, ignoring request.", e);
      logAndSend(response, RestResponse.BAD_REQUEST);

    } catch (Throwable t) {
      LOGGER.error("Uncaught exception occurred. Shutting down ORM.", t);
      logAndSend(response, RestResponse.INTERNAL_SERVER_ERROR);
      // Runs after the 500 is sent, so the client gets its answer before shutdown starts.
      callShutdown(t);

    }
  }

  private static void logAndSend(HTTPServer.Response response,RestResponse restResponse) throws IOException {
    // Code 200 is logged as MSG_ORM_OUT, every other code as MSG_ORM_ERR.
    LogFacade.logMsg(restResponse.getCode()==RestResponse.HTTP_OK?SystemLogOrm.MSG_ORM_OUT:SystemLogOrm.MSG_ORM_ERR, "" + restResponse.getCode(), restResponse.getBody());
    response.send(restResponse.getCode(), restResponse.getBody());
  }

  private void sendResponse(final HTTPServer.Response response, final ServiceResponse serviceResult) throws IOException {
    try {
      ServiceResponseToRestResponseConverter resultParser =
          responseConverterSupplier.getConverter(serviceResult.getClass()).orElse(this::unknownServiceResponse);
      RestResponse result = resultParser.convert(serviceResult);
      // Only converted responses get this header; 400 answers and conversion failures go out
      // without it.
      response.getHeaders().add("Content-Type", "application/json");
      logAndSend(response,result);
    } catch (JsonProcessingException | ValidationException e) {
      logAndSend(response, RestResponse.INTERNAL_SERVER_ERROR);
    }
  }


  private RestResponse unknownServiceResponse(final ServiceResponse response) {
    LOGGER.error("Unknown response received from service interface for endpoint '{}'. Received response: {}", endpointName, response);
    return RestResponse.INTERNAL_SERVER_ERROR;
  }

  private static void callShutdown(final Throwable t) {
    // Null when init was never called or was given no handler.
    if (uncaughtExceptionHandler != null) {
      uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
    } else {
      LOGGER.error("Failed to call shutdown because the applicationShutdown was null.");
    }
  }

  /**
   * @return the endpoint name.
   */
  public String getEndpointName() {
    return endpointName;
  }


}
