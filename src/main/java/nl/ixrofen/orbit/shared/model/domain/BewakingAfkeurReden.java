package nl.ixrofen.orbit.shared.model.domain;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Redenen waarom een datapunt/sample kan worden afgekeurd.
 */
public enum BewakingAfkeurReden {

    /** Nabewerking is aan (=0) of uit (=1). 1 komt hier niet voor maar behouden voor bit-structuur. */
    RMC_FIX(0),

    /** Afstandsverschil van > 20m vergeleken met vorige positie. */
    AFSTANDSVERSCHIL_GROTER(1),

    /** Sample heeft score 0 i.v.m. negatieve snelheid. Of de laatste sample na een trip met score=0. */
    NEGATIEVE_SNELHEID(2),

    /** HDOP >= 2.0. */
    HDOP_TE_GROOT(3),

    /** Minder dan 5 satellieten. */
    TE_WEINIG_SATELLIETEN(4),

    /** SNR lager dan 30. */
    SNR_TE_LAAG(5),

    /** GPS fix is 3D, 2D of geen. */
    FIX_3D(6),

    /** Snelheidsverschil > 0,2+(0,02*sample_snelheid (m/s)) km/h. */
    SNELHEIDSVERSCHIL_TEVEEL_AFWIJKEND(7),

    /** Snelheid van sample < 0,5 km/h. Of de laatste sample na een trip met score=0. */
    SNELHEID_TE_LAAG(8),

    /** Afstand van sample tot het dichtst bijzijnde vertrekseinpaal te klein. */
    AFSTAND_TOT_SEIN_TE_KLEIN(9),

    /** Timeout wordt gezet in de applicatielaag. */
    ESBS_TIMEOUT(10);

    private final int bitValue;

    BewakingAfkeurReden(final int bitIndex){
        // Each reason owns one bit (bit index 3 gives 1 << 3 = 8), so several reasons fit in one
        // int. Index 0 must stay reserved for RMC_FIX to keep the other bit positions fixed.
        bitValue = 1 << bitIndex;
    }

    public int getBitValue() {
        return bitValue;
    }

    /**
     * @return De waarde van een collectie redenen als getal.
     */
    public static int totaleAfkeurWaarde(final Collection<BewakingAfkeurReden> waardes) {
        // distinct() stops a duplicate from being added twice. Because no two reasons share a bit,
        // the sum equals a bitwise OR. HDOP_TE_GROOT plus SNR_TE_LAAG gives 8 + 32 = 40, and an
        // empty collection gives 0.
        return waardes.stream().distinct().mapToInt(BewakingAfkeurReden::getBitValue).sum();
    }

    /**
     * @return Een set <code>BewakingAfkeurReden</code>s aan de hand van een getal.
     */
    public static Set<BewakingAfkeurReden> getSetByBitValue(int total) {
        // A reason is included only when its whole bit is set in total, and bits above index 10
        // are ignored. 40 gives HDOP_TE_GROOT and SNR_TE_LAAG, and 0 gives an empty set.
        return Stream.of(values())
                .filter(r -> (r.getBitValue() & total) == r.getBitValue())
                .collect(Collectors.toCollection(() -> EnumSet.noneOf(BewakingAfkeurReden.class)));
    }

}
