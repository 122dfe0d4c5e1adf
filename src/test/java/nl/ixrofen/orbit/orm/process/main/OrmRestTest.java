/*
 * Runs the ORM end to end over HTTP. start() copies the shipped application configuration into a
 * temporary directory, appends a free REST port and any extra lines, and points the config system
 * properties at that directory. It then installs the test exit handler, initialises StartupOrm,
 * captures the SystemLog logger in a list appender and starts OrmMain. Each test POSTs JSON to an
 * endpoint and checks the status code, the "reden" field of the answer or the captured log lines.
 * stop() then undoes the shared static state so that the next test can start the ORM again.
 */
package nl.ixrofen.orbit.orm.process.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.ixrofen.orbit.orm.service.ServiceFacade;
import nl.ixrofen.orbit.shared.common.application.ExitHandlerForTests;
import nl.ixrofen.orbit.shared.common.application.ShutdownHook;
import nl.ixrofen.orbit.shared.common.application.SystemExitHandler;
import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.common.util.ExitCode;
import nl.ixrofen.orbit.shared.common.util.ProcessExecutor;
import nl.ixrofen.orbit.shared.logging.LogFacade;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/**
 * Starts the ORM as OrmMain does, on the shipped configuration and a free port, and calls its REST interface.
 */
class OrmRestTest {

    /**
     * The log line checked in esbsAndItsTimeoutAreLogged joins the four seinId parts with $ and
     * the other fields with ~, so a change to any field here must also change that expected line.
     */
    static final String ESBS = "{\"changeId\":\"c1\",\"requestId\":\"r1\",\"bewaking\":{\"treinnummer\":\"1234\",\"esbs\":{\"sein\":"
            + "{\"signaleren\":true,\"seinId\":{\"gebiedType\":\"E\",\"gebiedNaam\":\"Amf\",\"objectType\":\"BED_SEIN\",\"objectNaam\":\"S12\"},"
            + "\"positie\":{\"x\":155000.0,\"y\":463000.0},\"kompasRichting\":0.0},\"rijrichting\":\"A\",\"tag\":\"a0533s\"}}}";
    static final String POSITIE = "{\"positie\":{\"latitude\":52.1500,\"longitude\":5.3872},"
            + "\"verplaatsing\":{\"snelheid\":10.0,\"remmend\":false,\"versnellend\":false,\"koers\":0.0},\"betrouwbaarheid\":0.9}";

    private static final Path APPLICATIE = Paths.get("config/applicatie");
    private static final Path MATERIEEL = Paths.get("config/materieel");

    @TempDir
    Path dir;

    /**
     * System.out and System.err are kept so stop() can put them back if starting the ORM redirects
     * them.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final HttpClient client = HttpClient.newHttpClient();
    private StartupOrm startup;
    private ListAppender<ILoggingEvent> systemLog;
    private int port;

    private void start(final String extraConfig) throws IOException {
        // Port 0 makes the OS choose a free port; the socket is closed at once so the ORM can bind
        // that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The applicatie directory is replaced by the temporary one, so its metadata file has to
        // be copied along.
        Files.copy(APPLICATIE.resolve("metadata"), dir.resolve("metadata"));
        // extraConfig is written after REST_PORT, at the end of the file, so a test can add an
        // item such as a value that doesn't parse.
        Files.writeString(dir.resolve("application.orm.properties"),
                Files.readString(APPLICATIE.resolve("application.orm.properties")) + "REST_PORT=" + port + "\n" + extraConfig);
        // The applicatie configuration comes from the temporary copy, while the materieel
        // configuration is read straight from the repository.
        System.setProperty("orbit.config.applicatie", "file:" + dir.toAbsolutePath());
        System.setProperty("orbit.config.materieel", "file:" + MATERIEEL.toAbsolutePath());
        // The exit handler is installed before anything starts, so an exit during start-up or from
        // an EXIT request only records its code and the JVM keeps running.
        ExitHandlerForTests.install();

        startup = new StartupOrm(null);
        startup.init();
        // The appender is attached before startOrm, so every SystemLog line from the running ORM
        // lands in systemLog.list.
        systemLog = new ListAppender<>();
        systemLog.start();
        ((Logger) LoggerFactory.getLogger("SystemLog")).addAppender(systemLog);
        new OrmMain(new OrmService(), startup).startOrm();
    }

    @AfterEach
    void stop() {
        // The stop functions run only while ServiceFacade is still initialised; the shutdown hook
        // test has already run them, and this check keeps them from running twice.
        if (ServiceFacade.isInitialized()) {
            SystemExitHandler.runStopFunctions();
        }
        // Detaches the hook that start-up may have registered, so it doesn't fire when the test
        // JVM ends.
        startup.getShutdownHook().ifPresent(ShutdownHook::detachShutdownHook);
        LogFacade.deinitLogHandler();
        System.setOut(out);
        System.setErr(err);
        ExitHandlerForTests.reset();
    }

    /**
     * Every endpoint is under /orm/versie/1.0/, which matches the default REST_VERSION of "1.0".
     */
    private HttpResponse<String> post(final String endpoint, final String body) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/orm/versie/1.0/" + endpoint))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Matches on a prefix, so a test can check the message name and leading parameters and ignore
     * the rest of the line.
     */
    private boolean logged(final String line) {
        return systemLog.list.stream().anyMatch(e -> e.getFormattedMessage().startsWith(line));
    }

    private static String reden(final HttpResponse<String> response) throws IOException {
        return new ObjectMapper().readTree(response.body()).get("reden").asText();
    }

    @Test
    void startsAndReportsTheCabineKey() throws Exception {
        start("");
        assertFalse(startup.hasErrors());

        assertEquals(200, post("cabine", "{\"cabine\":\"CABINE_1\"}").statusCode());
        assertTrue(logged("CABINE_STATUS|ACTIEF_SLEUTEL_1"));
        assertFalse(logged("STARTEN_MISLUKT"));
    }

    @Test
    void aCabineListenerRemovedDuringTheReportDoesNotFailIt() throws Exception {
        start("");
        // Each listener removes the other one from a separate thread while the cabine status is
        // being reported. The join waits at most 200 ms, so a removal that blocks on the report
        // can't hang the test. andere = 1 - i gives the other listener's index: 1 for the first
        // and 0 for the second. It is read only when the listener is called, after both have been
        // added.
        List<CabineListener> listeners = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 2; i++) {
            int andere = 1 - i;
            listeners.add(status -> {
                if (status.isActive()) {
                    Thread remover = new Thread(() -> ServiceFacade.removeCabineListener(listeners.get(andere)));
                    remover.start();
                    try {
                        remover.join(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        listeners.forEach(ServiceFacade::addCabineListener);

        assertEquals(200, post("cabine", "{\"cabine\":\"CABINE_1\"}").statusCode());
    }

    @Test
    void identificatieIsAcceptedOnce() throws Exception {
        start("");

        // "ORB" is refused with 400 and "ORB1234" is accepted. Sending the accepted id again gives
        // 503 with IDENTIFICATIE_AL_BEKEND, so an identification is accepted only once per run.
        assertEquals(400, post("identificatie", "{\"orbit_id\":\"ORB\"}").statusCode());
        assertEquals(200, post("identificatie", "{\"orbit_id\":\"ORB1234\"}").statusCode());
        HttpResponse<String> second = post("identificatie", "{\"orbit_id\":\"ORB1234\"}");
        assertEquals(503, second.statusCode());
        assertEquals("IDENTIFICATIE_AL_BEKEND", reden(second));
    }

    @Test
    void tijdMustBeSynchroon() throws Exception {
        start("");

        assertEquals(400, post("tijd", "{\"synchroon\":false}").statusCode());
        assertEquals(200, post("tijd", "{\"synchroon\":true}").statusCode());
    }

    @Test
    void esbsAndItsTimeoutAreLogged() throws Exception {
        start("");

        assertEquals(200, post("esbs/v1", ESBS).statusCode());
        assertTrue(logged("ESBS|E$Amf$BED_SEIN$S12~true~155000.000~463000.000~1234~a0533s~0.0~A"));
        // An update with a new changeId and betrouwbaar false makes the ORM log ESBS_TIMEOUT.
        assertEquals(200, post("esbs/v1", "{\"changeId\":\"c2\",\"betrouwbaar\":false}").statusCode());
        assertTrue(logged("ESBS_TIMEOUT"));
    }

    @Test
    void positieAnswersTheBewakingResultOnceIdentifiedAndInSync() throws Exception {
        start("");

        // The reden shows which precondition is still missing: IDENTIFICATIE first, then TIJDSYNC
        // once identified. Time, cabine and ESBS are then supplied before positie gives a full
        // result.
        assertEquals("IDENTIFICATIE", reden(post("positie", POSITIE)));
        post("identificatie", "{\"orbit_id\":\"ORB1234\"}");
        assertEquals("TIJDSYNC", reden(post("positie", POSITIE)));
        post("tijd", "{\"synchroon\":true}");
        post("cabine", "{\"cabine\":\"CABINE_1\"}");
        post("esbs/v1", ESBS);

        HttpResponse<String> response = post("positie", POSITIE);
        assertEquals(200, response.statusCode());
        JsonNode result = new ObjectMapper().readTree(response.body());
        // The answer names the sein from the ESBS sent earlier, in the same $-joined form as the
        // log.
        assertEquals("E$Amf$BED_SEIN$S12", result.get("sein_id").asText());
        assertTrue(result.has("modus"));
        assertTrue(result.get("tijd").isNumber());
    }

    @Test
    void applicatieExitEndsWithServiceRequest() throws Exception {
        start("");

        // The request itself succeeds, and the exit is recorded by the test handler as
        // SERVICE_REQUEST.
        assertEquals(200, post("applicatie", "{\"verzoek\":\"EXIT\"}").statusCode());
        assertEquals(ExitCode.SERVICE_REQUEST, ExitHandlerForTests.exitCode());
    }

    @Test
    void unknownUrlIsNotFound() throws Exception {
        start("");

        assertEquals(404, post("onbekend", "{}").statusCode());
        assertTrue(logged("MSG_ORM_ERR|404~Onbekende URL: /orm/versie/1.0/onbekend"));
    }

    @Test
    void applicationValueThatDoesNotParseGivesAppconf() throws Exception {
        // A value that doesn't parse still lets the ORM start and serve, but start-up has errors
        // and every request is answered with 503 and reden APPCONF.
        start("GPS_BETROUWBAAR_BEWAKING_DREMPEL=half\n");

        assertTrue(startup.hasErrors());
        HttpResponse<String> response = post("cabine", "{\"cabine\":\"CABINE_1\"}");
        assertEquals(503, response.statusCode());
        assertEquals("APPCONF", reden(response));
    }

    @Test
    void shutdownHookLogsTheExitRunsTheStopFunctionsAndSync() throws Exception {
        start("");
        List<List<String>> commands = new CopyOnWriteArrayList<>();
        // The executor records each command and still runs it, so the test sees the real order of
        // commands.
        ShutdownHook hook = new ShutdownHook(null, new ProcessExecutor() {
            @Override
            public void executeCommand(final String... command) throws IOException, InterruptedException {
                commands.add(List.of(command));
                super.executeCommand(command);
            }
        });

        hook.shutdown();

        // No exit code was set before shutdown, so the hook logs UNKNOWN. It also stops the
        // services and the REST server, so the next POST fails to connect. The only command it
        // runs is sync.
        assertTrue(logged("SYSTEEM_EXIT|UNKNOWN"));
        assertFalse(ServiceFacade.isInitialized());
        assertThrows(IOException.class, () -> post("cabine", "{\"cabine\":\"CABINE_1\"}"));
        assertEquals(List.of(List.of("sync")), commands);
    }
}
