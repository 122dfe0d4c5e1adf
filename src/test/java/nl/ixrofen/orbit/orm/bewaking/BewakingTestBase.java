/*
 * Shared fixture for the bewaking tests: before each test it resets ConfigFacade, loads the two
 * system log configs, installs a handler collecting SYSTEM log lines and builds the remcurve
 * evaluator; after each test it removes the handler and resets config. Subclasses call join or
 * start to wire the handlers, then feed ESBS messages and positions along a north-running line
 * through the sein.
 */
package nl.ixrofen.orbit.orm.bewaking;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveEvaluator;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveEvaluatorImpl;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveException;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.common.iface.CabineListener.CabineSleutelStatus;
import nl.ixrofen.orbit.shared.common.locations.LocationUtil;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.LogDestination;
import nl.ixrofen.orbit.shared.logging.LogFacade;
import nl.ixrofen.orbit.shared.logging.LogHandler;
import nl.ixrofen.orbit.shared.logging.LogLineDetails;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;
import nl.ixrofen.orbit.shared.model.domain.esbs.Positie;
import nl.ixrofen.orbit.shared.model.domain.esbs.Rijrichting;
import nl.ixrofen.orbit.shared.model.domain.esbs.Sein;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinId;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;
import nl.ixrofen.orbit.shared.model.domain.location.WgsLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Joins the bewaking as OrmService.initBewaking does, with the shipped remcurves and default configuration,
 * and drives it as the REST handlers do. The sein stands at RD (155000, 463000) with kompasRichting 0:
 * the train approaches it from the south, moving north.
 */
abstract class BewakingTestBase {

    static final double SEIN_X = 155000.0;
    static final double SEIN_Y = 463000.0;

    /**
     * Filled by the SYSTEM destination handler and read by logged(); a copy-on-write list allows
     * reading while lines are appended.
     */
    final List<LogLineDetails> systemLog = new CopyOnWriteArrayList<>();
    RemcurveEvaluator remcurves;
    InterfaceInputHandler input;

    @BeforeEach
    void loadConfigAndRemcurves() throws IOException, RemcurveException {
        // Points the materieel config property at the config/materieel directory under the working
        // directory, as a file URL.
        System.setProperty("orbit.config.materieel", "file:" + Paths.get("config/materieel").toAbsolutePath());
        // Reset first so values loaded by an earlier test do not carry over; the system log keys
        // then come from the two classpath properties files.
        ConfigFacade.initConfigLoader();
        ConfigFacade.loadConfig(SystemLogOrm.class, getClass().getResource("/systemlog.orm.properties"));
        ConfigFacade.loadConfig(SystemLogShared.class, getClass().getResource("/systemlog.shared.properties"));
        LogFacade.initLogHandler(new LogHandler() {
            {
                // Instance initializer routes only the SYSTEM destination to the collecting list.
                setLogDestinationHandlers(Map.of(LogDestination.SYSTEM, systemLog::add));
            }

            @Override
            protected void initSystemLogRedirection() {
                // no redirection in tests
            }
        });
        remcurves = new RemcurveEvaluatorImpl();
    }

    @AfterEach
    void stopLogging() {
        LogFacade.deinitLogHandler();
        // Resetting again leaves default config values for whatever runs next.
        ConfigFacade.initConfigLoader();
    }

    /**
     * Joins the parts as OrmService.initBewaking does; registering at the CabineHandler reports the inactive key.
     */
    void join(final Bewaking bewaking) {
        // The Bewaking listens to input changes, and the voorwaarde handler is registered for both
        // input and bewaking data changes.
        input = new InterfaceInputHandler(bewaking);
        input.addInputDataChangedListener(bewaking);
        BewakingVoorwaardeHandler voorwaardeHandler = new BewakingVoorwaardeHandler();
        input.addInputDataChangedListener(voorwaardeHandler);
        bewaking.addBewakingDataChangedListener(voorwaardeHandler);
        input.cabineSleutelStatusChanged(CabineSleutelStatus.INACTIVE);
    }

    /**
     * Joined, identified, in sync and with an active cabine key.
     */
    void start(final Bewaking bewaking) {
        join(bewaking);
        input.identificatieReceived("ORB1234");
        input.timeInSync();
        input.cabineSleutelStatusChanged(CabineSleutelStatus.ACTIVE_SLEUTEL_1);
    }

    void start() {
        start(new Bewaking(remcurves));
    }

    static EsbsMessage esbs(final SeinType type, final String naam, final Rijrichting rijrichting) {
        // Sein of the given type and name at the fixed RD position with kompasRichting 0.0; the
        // ESBS belongs to treinnummer 1234.
        Sein sein = new Sein(true, new SeinId("E", "Amf", type, naam), new Positie(SEIN_X, SEIN_Y), 0.0);
        return new EsbsMessage("c1", "r1", new nl.ixrofen.orbit.shared.model.domain.esbs.Bewaking("1234", new Esbs(sein, rijrichting, "a0533s")), true);
    }

    static EsbsMessage esbs(final SeinType type) {
        return esbs(type, "S12", Rijrichting.A);
    }

    /**
     * Navigation data for a GNSS antenna at the given distance south of the sein (negative: north of it).
     */
    static NavigatieData.NavigatieDataBuilder positie(final double afstandVoorSein, final double snelheid) {
        // Moves only the RD y coordinate, so distance 100 gives RD (155000, 462900), 100 m south
        // of the sein, then converts it to WGS84.
        WgsLocation wgs = LocationUtil.rd2wgs(new RdLocation(SEIN_X, SEIN_Y - afstandVoorSein));
        // Koers 0.0, betrouwbaarheid 0.9, neither braking nor accelerating; callers override
        // fields before build, as the GNSS and vertrek tests do.
        return new NavigatieData.NavigatieDataBuilder()
                .setLatitude(wgs.getLatitude())
                .setLongitude(wgs.getLongitude())
                .setSnelheid(snelheid)
                .setRemmend(false)
                .setVersnellend(false)
                .setKoers(0.0)
                .setBetrouwbaarheid(0.9);
    }

    /**
     * One navigation update through the input handler, returning the resulting BewakingResultaat.
     */
    BewakingResultaat rijd(final double afstandVoorSein, final double snelheid) {
        return input.navigatieUpdate(positie(afstandVoorSein, snelheid).build());
    }

    List<String[]> logged(final Enum<?> key) {
        // Parameters of every captured line whose log name equals the enum constant's name, in
        // logging order.
        return systemLog.stream().filter(l -> l.getLogName().equals(key.name())).map(LogLineDetails::getParams).toList();
    }
}
