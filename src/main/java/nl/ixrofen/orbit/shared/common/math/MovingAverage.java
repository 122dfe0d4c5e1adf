package nl.ixrofen.orbit.shared.common.math;

import java.util.LinkedList;
import java.util.Queue;

import nl.ixrofen.orbit.shared.common.util.OrbitAsserts;

/**
 * Keeps the last `period` samples in arrival order; the oldest sample is dropped first.
 */
public class MovingAverage {
    private final Queue<Double> window = new LinkedList<>();
    private final int period;

    /**
     * Create Moving average for the given period.
     *
     * @param period the period
     */
    public MovingAverage(final int period) {
        // The period must be at least 1. With 0 no sample could stay in the window, and `isFull`
        // would report true while the window is empty.
        OrbitAsserts.ARGUMENT.assertTrue(period > 0, "Argument period must be a positive integer");

        this.period = period;
    }

    /**
     * Add a number to the window.
     *
     * @param num Number to add
     */
    public void addNumber(final double num) {
        window.add(num);

        // The window never holds more than `period` samples. Example: with period 3, adding 1, 2,
        // 3, 4 leaves [2, 3, 4], and the average is 3.
        if (window.size() > period) {
            window.remove();
        }
    }

    /**
     * @return Moving average.
     */
    public double getAverage() {
        // An empty window gives 0 instead of dividing by zero. A caller cannot tell this apart
        // from a real average of 0.
        if (window.isEmpty()) {
            return 0;
        }

        // Before the window is full this divides by the current sample count, not by the period.
        return sum() / window.size();
    }

    public int getWindowSize() {
        return window.size();
    }

    protected Queue<Double> getWindow() {
        return window;
    }

    /**
     * True only once exactly `period` samples have been added since construction or the last
     * `clear`.
     */
    public boolean isFull() {
        return window.size() == period;
    }

    /**
     * erase window.
     */
    public void clear() {
        window.clear();
    }

    /**
     * @return sum of window.
     */
    private double sum() {
        return window.stream().mapToDouble(Double::doubleValue)
                .sum();
    }

    public int getPeriod() {
        return period;
    }
}
