/*
 * Turns separate interface callbacks into one cumulative InputData snapshot: cabine key, ESBS
 * message or timeout, time sync, identification and navigation. A single builder is shared by all
 * the callbacks. Each callback overwrites only its own fields, then sets the change reason, so
 * values from earlier calls carry over into every later snapshot. Each snapshot goes synchronously
 * to every registered listener in registration order. A navigation update also passes the snapshot
 * to the monitoring logic and returns its result.
 */
package nl.ixrofen.orbit.orm.bewaking;

import java.util.ArrayList;
import java.util.List;

import nl.ixrofen.orbit.orm.bewaking.common.InputData;
import nl.ixrofen.orbit.orm.bewaking.common.InputType;
import nl.ixrofen.orbit.orm.bewaking.common.InterfaceInputDataChangedListener;
import nl.ixrofen.orbit.orm.bewaking.common.NavigatieDataConsumer;
import nl.ixrofen.orbit.orm.common.iface.EsbsListener;
import nl.ixrofen.orbit.orm.common.iface.IdentificatieListener;
import nl.ixrofen.orbit.orm.common.iface.TijdSynchroonListener;
import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;

/**
 * Domeinadapter, vertaalt praktische data naar domeinconcepten.
 */
public class InterfaceInputHandler implements CabineListener, EsbsListener, TijdSynchroonListener, IdentificatieListener, NavigatieDataConsumer {
    private final Bewaking bewaking;
    private final List<InterfaceInputDataChangedListener> listeners = new ArrayList<>();
    /**
     * The builder holds the latest value of each field; for example, the treinnummer from the last
     * ESBS message is still present in later navigation snapshots.
     */
    private final InputData.InputDataBuilder builder = new InputData.InputDataBuilder();

    public InterfaceInputHandler(final Bewaking bewaking) {
        this.bewaking = bewaking;
    }

    /**
     * @return BewakingResultaat waarin berekeningen worden opgenomen.
     */
    @Override
    public BewakingResultaat navigatieUpdate(final NavigatieData navigatieData) {
        builder.setNavigatieData(navigatieData);
        builder.setChangeReason(InputType.NAVIGATIE);
        inputDataChanged();

        return bewaking.navigatieUpdate(builder.build());
    }

    public void esbsUpdate(final EsbsMessage message) {
        builder.setEsbs(getEsbs(message));
        // A new message clears any earlier timeout flag.
        builder.setEsbsTimeout(false);
        builder.setTreinnummer(getTreinnummer(message));
        builder.setChangeReason(InputType.ESBS);
        inputDataChanged();
    }

    public void esbsTimeout() {
        // Only the flag changes; the last Esbs and treinnummer stay in the builder.
        builder.setEsbsTimeout(true);
        builder.setChangeReason(InputType.ESBS);
        inputDataChanged();
    }

    public void timeInSync() {
        // This is the only place the flag is set, and it is always set to true.
        builder.setTijdInSync(true);
        builder.setChangeReason(InputType.TIJD);
        inputDataChanged();
    }

    public void cabineSleutelStatusChanged(final CabineListener.CabineSleutelStatus sleutelStatus) {
        builder.setSleutelStatus(sleutelStatus);
        // Only esbs is cleared; the treinnummer from the last message remains.
        if (sleutelStatus == CabineListener.CabineSleutelStatus.INACTIVE) {
            // Als de sleutelstatus inactive is dan doen we lege esbs input.
            builder.setEsbs(null);
        }
        builder.setChangeReason(InputType.CABINE);
        inputDataChanged();
    }

    public void identificatieReceived(final String identificatie) {
        builder.setOrbitId(identificatie);
        builder.setChangeReason(InputType.IDENTIFICATIE);
        inputDataChanged();
    }

    public void addInputDataChangedListener(final InterfaceInputDataChangedListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice; remove drops
        // only its first occurrence.
        listeners.add(listener);
    }

    public void removeInputDataChangedListener(final InterfaceInputDataChangedListener listener) {
        listeners.remove(listener);
    }

    private static String getTreinnummer(final EsbsMessage message) {
        // A message without bewaking yields null, which overwrites the previous treinnummer.
        return message.getBewaking().map(bewaking -> bewaking.getTreinnummer()).orElse(null);
    }

    private static Esbs getEsbs(final EsbsMessage message) {
        // This returns null when either the bewaking or its esbs is absent.
        return message.getBewaking().map(bewaking -> bewaking.getEsbs().orElse(null)).orElse(null);
    }

    private void inputDataChanged() {
        inputDataChanged(builder.build());
    }

    private void inputDataChanged(final InputData data) {
        // An exception thrown by one listener propagates and skips the listeners after it.
        listeners.forEach(l -> l.inputDataChanged(data));
    }
}
