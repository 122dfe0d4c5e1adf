/*
 * Immutable result of one remcurve check: the signal, plus the attentie and alarm curve points it
 * was derived from.
 */
package nl.ixrofen.orbit.orm.bewaking.remcurve;

import nl.ixrofen.orbit.shared.model.domain.BewakingSignal;

public class RemcurveBewakingResult {
    private final BewakingSignal signal;
    private final RemcurveInterpolationData attentieRemcurve;
    private final RemcurveInterpolationData alarmRemcurve;

    public RemcurveBewakingResult(final BewakingSignal signal, final RemcurveInterpolationData attentie, final RemcurveInterpolationData alarm) {
        this.signal = signal;
        this.attentieRemcurve = attentie;
        this.alarmRemcurve = alarm;
    }

    /**
     * Leaves both curve points null, as used when no evaluation took place, so readers must handle
     * null curves.
     */
    public RemcurveBewakingResult(final BewakingSignal signal) {
        this.signal = signal;
        this.attentieRemcurve = null;
        this.alarmRemcurve = null;
    }

    public BewakingSignal getSignal() {
        return signal;
    }

    public RemcurveInterpolationData getAttentieRemcurve() {
        return attentieRemcurve;
    }

    public RemcurveInterpolationData getAlarmRemcurve() {
        return alarmRemcurve;
    }
}
