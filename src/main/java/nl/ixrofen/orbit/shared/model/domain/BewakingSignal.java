package nl.ixrofen.orbit.shared.model.domain;

/**
 * Signaleringen voor de RaMS hardware.
 */
public enum BewakingSignal {
    /**
     * Stop onmiddellijk.
     */
    ALARM(true),

    /**
     * Stop op het juiste moment.
     */
    ATTENTIE(true),

    /**
     * Geen signalering.
     */
    GEEN(false);

    private final boolean signal;

    BewakingSignal(boolean signal) {
        this.signal = signal;
    }

    public boolean isSignalering() {
        return signal;
    }

    /**
     * @return True als deze type signalering een hogere prioriteit heeft dan de gegeven signalering.
     */
    public boolean hasHigherPriorityThan(BewakingSignal other) {
        // Priority follows declaration order: ALARM beats ATTENTIE, which beats GEEN. Reordering
        // the constants changes the priority, and a signal never outranks itself.
        return ordinal() < other.ordinal();
    }
}
