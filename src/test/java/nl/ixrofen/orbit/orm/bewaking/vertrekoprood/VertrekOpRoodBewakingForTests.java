package nl.ixrofen.orbit.orm.bewaking.vertrekoprood;

import java.util.function.BooleanSupplier;

/**
 * Gives the bewaking tests a VertrekOpRoodBewaking whose stilstand criterium they decide.
 */
public final class VertrekOpRoodBewakingForTests {

    private VertrekOpRoodBewakingForTests() {
    }

    public static VertrekOpRoodBewaking met(final BooleanSupplier langGenoegStilgestaan) {
        // now and stopMoment are ignored; the supplier alone decides whether the stop lasted long
        // enough.
        return new VertrekOpRoodBewaking((now, stopMoment) -> langGenoegStilgestaan.getAsBoolean());
    }
}
