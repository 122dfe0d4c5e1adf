package nl.ixrofen.orbit.shared.common.math;

import java.util.Arrays;

import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;

/**
 * Creates a weighted moving average with weights given in the factors array.
 * <p>
 * The weights are applied such that factors[0] is used for the most recent value in the window.
 * In the example [0.5, 0.5] a window of [8, 2] will give an average of 5.
 */
public class WeightedMovingAverage extends MovingAverage {
    /**
     * Always exactly `numValidFactors` long. `Arrays.copyOf` cuts off extra factors and pads a
     * shorter array with zeros.
     */
    private final double[] factors;

    public WeightedMovingAverage(final int numValidFactors, final double[] factors) {
        super(numValidFactors);
        this.factors = Arrays.copyOf(factors, numValidFactors);
    }

    @Override
    public double getAverage() {
        double rtnVal = 0;
        // Returns 0 until the window holds a full period of samples, so early results are not
        // partial sums.
        if (isFull()) {
            // The window iterates oldest first, so the oldest sample is paired with the last
            // factor and the newest with `factors[0]`.
            int idx = factors.length - 1;
            for (final Double sample : getWindow()) {
                OrbitAsserts.ARGUMENT.assertTrue(idx >= 0, "Index cannot be less than zero");
                rtnVal += sample * factors[idx];
                --idx;
            }
        }

        return rtnVal;
    }
}
