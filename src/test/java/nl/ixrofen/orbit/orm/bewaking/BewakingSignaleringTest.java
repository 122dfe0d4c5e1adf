/*
 * Checks the modes and signals a full Bewaking produces: modus changes from cabine key, ESBS, GNSS
 * reliability and timeout, remcurve attentie and alarm, vertrek op rood, and STS passage,
 * including a stop at a stopbord. Most tests use the default pipeline; the vertrek op rood test
 * assembles the parts by hand to control its standing-still condition.
 */
package nl.ixrofen.orbit.orm.bewaking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.ixrofen.orbit.orm.bewaking.esbs.BewaaktEsbsBepaler;
import nl.ixrofen.orbit.orm.bewaking.esbs.EsbsTimeoutMonitor;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveBewaking;
import nl.ixrofen.orbit.orm.bewaking.sts.StsMonitor;
import nl.ixrofen.orbit.orm.bewaking.sts.StsPassageDetector;
import nl.ixrofen.orbit.orm.bewaking.vertrekoprood.VertrekOpRoodBewakingForTests;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.common.iface.CabineListener.CabineSleutelStatus;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.Signalering;
import nl.ixrofen.orbit.shared.model.domain.StsPassage;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;

import org.junit.jupiter.api.Test;

/**
 * Modus, remcurve, vertrek op rood and STS passage through the whole bewaking pipeline.
 */
class BewakingSignaleringTest extends BewakingTestBase {

    @Test
    void modusFollowsCabineKeyEsbsGnssAndTimeout() {
        // join without start: identified and in sync, but the cabine key stays INACTIVE, so the
        // first update is INACTIEF.
        join(new Bewaking(remcurves));
        input.identificatieReceived("ORB1234");
        input.timeInSync();

        assertEquals(BewakingModus.INACTIEF, rijd(900, 10).getBewakingModus());
        input.cabineSleutelStatusChanged(CabineSleutelStatus.ACTIVE_SLEUTEL_1);
        assertEquals(BewakingModus.ONBEWAAKT, rijd(890, 10).getBewakingModus());
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        assertEquals(BewakingModus.BEWAAKT, rijd(880, 10).getBewakingModus());
        // Betrouwbaarheid 0.3 instead of the base's 0.9 gives AFKEUR for this one update; the next
        // normal update is BEWAAKT again.
        assertEquals(BewakingModus.AFKEUR, input.navigatieUpdate(positie(870, 10).setBetrouwbaarheid(0.3).build()).getBewakingModus());
        assertEquals(BewakingModus.BEWAAKT, rijd(860, 10).getBewakingModus());
        input.esbsTimeout();
        assertEquals(BewakingModus.AFKEUR, rijd(850, 10).getBewakingModus());

        // Each BEWAKING_STATE_GEWIJZIGD line as "old>new"; both AFKEUR moments show up as
        // ACTIEF_BEWAAKT>ACTIEF_ONBEWAAKT, the GNSS recovery as the reverse.
        List<String> wijzigingen = logged(SystemLogOrm.BEWAKING_STATE_GEWIJZIGD).stream().map(p -> p[0] + ">" + p[1]).toList();
        assertEquals(List.of("NIET_ACTIEF>ACTIEF_ONBEWAAKT", "ACTIEF_ONBEWAAKT>ACTIEF_BEWAAKT", "ACTIEF_BEWAAKT>ACTIEF_ONBEWAAKT",
                "ACTIEF_ONBEWAAKT>ACTIEF_BEWAAKT", "ACTIEF_BEWAAKT>ACTIEF_ONBEWAAKT"), wijzigingen);
    }

    @Test
    void remcurveGivesAttentieThenAlarmWhenApproachingTooFast() {
        start();
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(600, 10);

        // Speed 10 from 600 to 500 gives no signal; speed 23 at 400 gives ATTENTIE and at 300
        // ALARM, and past the sein at -300 no signal remains.
        assertTrue(rijd(500, 10).getSignalering().isEmpty());
        Signalering attentie = rijd(400, 23).getSignalering().orElseThrow();
        assertEquals(BewakingSignal.ATTENTIE, attentie.getSignaleringType());
        assertEquals(Signalering.BewakingModule.REMCURVE, attentie.getBewakingModule());
        assertEquals("1234", attentie.getTreinnummer());
        assertEquals(BewakingSignal.ALARM, rijd(300, 23).getSignalering().orElseThrow().getSignaleringType());
        assertTrue(rijd(-300, 23).getSignalering().isEmpty());
    }

    @Test
    void vertrekOpRoodAfterStandingStillInFrontOfTheSein() {
        AtomicBoolean langGenoegStilgestaan = new AtomicBoolean(false);
        // Parts are listed by hand so the vertrek op rood bewaking reads its standing-long-enough
        // condition from the AtomicBoolean the test flips.
        start(new Bewaking(new BewegingsDataBepaler(), new GnssBetrouwbaarBepaler(), new BewaaktEsbsBepaler(),
                new TreinnummerBepaler(), new PositionToSeinDataBepaler(), new KopPositieBepaler(), new EsbsTimeoutMonitor(),
                new RemcurveBewaking(remcurves), VertrekOpRoodBewakingForTests.met(langGenoegStilgestaan::get),
                new StsMonitor(remcurves), new StsPassageDetector(), new AfkeurRedenenBepaler(), new BewakingResultBepaler(),
                new BewakingLogger(), new BewakingModusBepaler(), new BewakingModusLogger()));
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(25, 0);
        rijd(25, 0);

        // Accelerating at 12 gives no signal while the flag is false; after flipping it,
        // accelerating at 10 gives ATTENTIE from VERTREK_OP_ROOD and at 3 ALARM.
        assertTrue(input.navigatieUpdate(vertrek(12)).getSignalering().isEmpty());
        rijd(12, 0);
        langGenoegStilgestaan.set(true);
        Signalering attentie = input.navigatieUpdate(vertrek(10)).getSignalering().orElseThrow();
        assertEquals(BewakingSignal.ATTENTIE, attentie.getSignaleringType());
        assertEquals(Signalering.BewakingModule.VERTREK_OP_ROOD, attentie.getBewakingModule());
        assertEquals(BewakingSignal.ALARM, input.navigatieUpdate(vertrek(3)).getSignalering().orElseThrow().getSignaleringType());
    }

    /**
     * Builds an accelerating update at speed 2 at the given distance before the sein.
     */
    private static NavigatieData vertrek(final double afstandVoorSein) {
        return positie(afstandVoorSein, 2).setVersnellend(true).build();
    }

    @Test
    void passingTheSeinWhileMovingIsAnStsPassage() {
        start();
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(300, 5);
        rijd(200, 5);
        // Still in front of the sein at 50, so no passage yet; at -30 the train is past it while
        // moving at 5, reported as the passage speed with treinnummer 1234.
        assertTrue(rijd(50, 5).getStsPassage().isEmpty());

        StsPassage sts = rijd(-30, 5).getStsPassage().orElseThrow();
        assertEquals(5.0, sts.getSnelheid());
        assertEquals("1234", sts.getTreinnummer());
    }

    @Test
    void passingAStopbordAfterStoppingInFrontOfItIsNoStsPassage() {
        start();
        input.esbsUpdate(esbs(SeinType.STOP_BD));
        rijd(300, 5);
        rijd(150, 5);
        // Standing still at 60 fulfils the stopbord stop condition, logged as STOPPED with the
        // sein id, so moving past afterwards is no STS passage.
        rijd(60, 0);

        assertTrue(rijd(-30, 5).getStsPassage().isEmpty());
        String[] stopconditie = logged(SystemLogOrm.STOPBORD_STOPCONDITIE_VOLDAAN).get(0);
        assertEquals("STOPPED", stopconditie[0]);
        assertEquals("E$Amf$STOP_BD$S12", stopconditie[1]);
    }
}
