/*
 * Checks MovingAverage and WeightedMovingAverage on short sequences and their refusal of a zero
 * period.
 */
package nl.ixrofen.orbit.shared.common.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MovingAverageTest {

    @Test
    void averageOverTheLastPeriodValues() {
        // With period 2, only the last two values count: 10 alone averages 10, and after 4 and 2
        // the 10 drops out, giving (4 + 2) / 2 = 3.
        MovingAverage average = new MovingAverage(2);
        average.addNumber(10);
        assertEquals(10, average.getAverage());
        average.addNumber(4);
        average.addNumber(2);
        assertEquals(3, average.getAverage());
    }

    @Test
    void weightedAverageWeighsTheMostRecentValueWithTheFirstFactor() {
        // The weighted average is 0 until the window is full. After 8 and then 2 it is 0.75 × 2 +
        // 0.25 × 8 = 3.5, so the newest value takes the first factor.
        WeightedMovingAverage average = new WeightedMovingAverage(2, new double[] {0.75, 0.25});
        average.addNumber(8);
        assertEquals(0, average.getAverage());
        average.addNumber(2);
        assertEquals(3.5, average.getAverage());
    }

    @Test
    void periodZeroIsRefused() {
        // A zero period is refused by both classes with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new MovingAverage(0));
        assertThrows(IllegalArgumentException.class, () -> new WeightedMovingAverage(0, new double[0]));
    }
}
