/*
 * Runs a full Bewaking through the shared test base and checks the system log lines it writes:
 * time-to-STS, ESBS timeout as an afkeur reden, kopmaken, keren, and the bewaking and voorwaarde
 * lines. Each test starts a bewaking, sends an ESBS, reports positions with rijd(distance, speed)
 * and reads captured parameters back by log key.
 */
package nl.ixrofen.orbit.orm.bewaking;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.model.domain.BewakingAfkeurReden;
import nl.ixrofen.orbit.shared.model.domain.BewakingModus;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;
import nl.ixrofen.orbit.shared.model.domain.esbs.Rijrichting;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;

import org.junit.jupiter.api.Test;

/**
 * STS monitor, ESBS timeout, kopmaken and keren, and the bewaking log lines, through the whole bewaking pipeline.
 */
class BewakingLogTest extends BewakingTestBase {

    /**
     * Sein id as the pipeline reports it for the parts "E", "Amf", BED_SEIN and "S12" that
     * esbs(type) uses.
     */
    private static final String S12 = "E$Amf$BED_SEIN$S12";

    @Test
    void stsMonitorLogsTimeToStsAtTheListedDistancesAndTheMinimumOnANewSein() {
        start();
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(1100, 20);
        rijd(1050, 20);
        rijd(950, 20);

        // The three updates cross only the 1000 listed distance, so exactly one TIMETOSTS line is
        // expected, carrying that distance as "1000.00".
        String[] timeToSts = logged(SystemLogOrm.TIMETOSTS).get(0);
        assertEquals(1, logged(SystemLogOrm.TIMETOSTS).size());
        assertEquals(S12, timeToSts[1]);
        assertEquals("1000.00", timeToSts[2]);
        assertEquals(0, logged(SystemLogOrm.MINIMUM_TIMETOSTS).size());

        // A new sein S14 replaces S12, which is what logs the minimum time-to-STS for S12.
        input.esbsUpdate(esbs(SeinType.BED_SEIN, "S14", Rijrichting.A));
        assertEquals(S12, logged(SystemLogOrm.MINIMUM_TIMETOSTS).get(0)[1]);
    }

    @Test
    void esbsTimeoutIsAnAfkeurRedenWhileTheTrainStaysNearTheSein() {
        start();
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(300, 10);
        rijd(250, 10);
        input.esbsTimeout();

        assertEquals(BewakingModus.AFKEUR, rijd(200, 10).getBewakingModus());
        assertEquals(2, logged(SystemLogOrm.AFKEURING).size());
        // Parameter 21 of the second AFKEURING line is a hexadecimal bitmask of afkeur redenen;
        // the ESBS_TIMEOUT bit must be set in it.
        int afkeur = Integer.parseInt(logged(SystemLogOrm.AFKEURING).get(1)[21], 16);
        assertNotEquals(0, afkeur & BewakingAfkeurReden.ESBS_TIMEOUT.getBitValue());

        rijd(-50, 10);
        assertEquals(2, logged(SystemLogOrm.AFKEURING).size());
    }

    @Test
    void kopmakenKeepsTheOldSeinUntilTheTrainStops() {
        start();
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(500, 10);
        rijd(450, 10);

        // Same sein position but rijrichting B instead of A starts kopmaken, logged with the old
        // sein id.
        input.esbsUpdate(esbs(SeinType.BED_SEIN, "S14", Rijrichting.B));
        assertArrayEquals(new String[] {S12}, logged(SystemLogOrm.KOPMAKEN_START).get(0));
        assertEquals(S12, rijd(440, 10).getSeinId());
        assertEquals(0, logged(SystemLogOrm.KOPMAKEN_EIND).size());

        // Speed 0 ends kopmaken: the new sein S14 takes over and KOPMAKEN_EIND logs its id.
        assertEquals("E$Amf$BED_SEIN$S14", rijd(440, 0).getSeinId());
        assertArrayEquals(new String[] {"E$Amf$BED_SEIN$S14"}, logged(SystemLogOrm.KOPMAKEN_EIND).get(0));
    }

    @Test
    void kerenKeepsTheStootjukWhenItsEsbsDisappears() {
        start();
        input.esbsUpdate(esbs(SeinType.STOOTJUK));
        rijd(500, 10);
        rijd(450, 10);

        // ESBS message with a null Esbs for the same treinnummer: the stootjuk's ESBS disappears,
        // which starts keren.
        input.esbsUpdate(new EsbsMessage("c2", "r2", new nl.ixrofen.orbit.shared.model.domain.esbs.Bewaking("1234", null), true));
        assertArrayEquals(new String[] {"E$Amf$STOOTJUK$S12"}, logged(SystemLogOrm.KEREN_START).get(0));
        assertEquals("E$Amf$STOOTJUK$S12", rijd(400, 10).getSeinId());

        // Standing still at 60 ends keren; the bewaking then has no sein and is ONBEWAAKT.
        BewakingResultaat gestopt = rijd(60, 0);
        assertEquals(1, logged(SystemLogOrm.KEREN_EIND).size());
        assertEquals("", gestopt.getSeinId());
        assertEquals(BewakingModus.ONBEWAAKT, gestopt.getBewakingModus());
    }

    @Test
    void bewaaktUpdateInTheSeinZoneLogsOneBewakingLineAndVoorwaardenAreLogged() {
        start();
        input.esbsUpdate(esbs(SeinType.BED_SEIN));
        rijd(300, 10);
        rijd(250, 10);

        assertEquals(1, logged(SystemLogOrm.BEWAKING).size());
        String[] bewaking = logged(SystemLogOrm.BEWAKING).get(0);
        // A BEWAKING line has 24 parameters; index 0 is the identificatie, 1 the treinnummer, 6
        // the sein id and 15 holds "NADEREN".
        assertEquals(24, bewaking.length);
        assertEquals("ORB1234", bewaking[0]);
        assertEquals("1234", bewaking[1]);
        assertEquals(S12, bewaking[6]);
        assertEquals("NADEREN", bewaking[15]);
        assertArrayEquals(new String[] {"OK", "OK", "OK", "OK"}, lastVoorwaarden());

        input.esbsTimeout();
        assertArrayEquals(new String[] {"NOK", "OK", "OK", "OK"}, lastVoorwaarden());
    }

    /**
     * Parameters of the most recent BEWAKING_VOORWAARDE_GEWIJZIGD line; throws
     * IndexOutOfBoundsException if none was logged.
     */
    private String[] lastVoorwaarden() {
        var voorwaarden = logged(SystemLogOrm.BEWAKING_VOORWAARDE_GEWIJZIGD);
        return voorwaarden.get(voorwaarden.size() - 1);
    }
}
