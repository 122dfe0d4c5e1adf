/*
 * Keeps four monitoring conditions, each starting as NOK: GSM-R, GNSS fix, GNSS reliability and
 * time sync. Updates arrive through two listener callbacks. One takes computed monitoring data and
 * sets fix and reliability; the other takes interface input and sets time sync or GSM-R depending
 * on the change reason. Whenever any single condition flips, the full set of four is logged at
 * once.
 */
package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.BewakingDataChangedListener;
import nl.ixrofen.orbit.orm.bewaking.common.InputData;
import nl.ixrofen.orbit.orm.bewaking.common.InterfaceInputDataChangedListener;
import nl.ixrofen.orbit.orm.common.configuration.SystemLogOrm;
import nl.ixrofen.orbit.shared.logging.LogFacade;

public class BewakingVoorwaardeHandler implements BewakingDataChangedListener, InterfaceInputDataChangedListener {

    private static final String KOMMA = ",";
    private static final String OK = "OK";
    private static final String NOK = "NOK";
    /**
     * Each value starts false, so the first true update for a condition causes a log line.
     */
    private final AutoLogBoolean gsmr = new AutoLogBoolean();
    private final AutoLogBoolean fix = new AutoLogBoolean();
    private final AutoLogBoolean betrouwbaar = new AutoLogBoolean();
    private final AutoLogBoolean tijdSynchroon = new AutoLogBoolean();

    private void updateGsmr(final boolean gsmr) {
        this.gsmr.setOk(gsmr);
    }

    private void updateGpsFix(final boolean fix) {
        this.fix.setOk(fix);
    }

    private void updateGpsBetrouwbaar(final boolean betrouwbaar) {
        this.betrouwbaar.setOk(betrouwbaar);
    }

    private void updateTijdSync(final boolean tijdSynchroon) {
        this.tijdSynchroon.setOk(tijdSynchroon);
    }

    @Override
    public void bewakingDataChanged(BewakingData bewakingData) {
        updateGpsBetrouwbaar(bewakingData.isGnssBetrouwbaar());
        updateGpsFix(bewakingData.getInputData().getNavigatieData().hasGnssFixOrDefault());
    }

    @Override
    public void inputDataChanged(InputData inputData) {
        switch (inputData.getChangeReason()) {
            case TIJD:
                updateTijdSync(inputData.isTijdInSync());
                break;
            case ESBS:
                // GSM-R counts as OK while there is no ESBS timeout, so a fresh ESBS message turns
                // it OK again.
                updateGsmr(!inputData.isEsbsTimeout());
                break;
            // Other change reasons, such as NAVIGATIE, CABINE or IDENTIFICATIE, leave all four
            // conditions untouched.
            default:

        }
    }

    @Override
    public String toString() {
        // The values come in the order gsmr, fix, betrouwbaar, tijdSynchroon; with only fix true
        // this gives the log code followed by ",NOK,OK,NOK,NOK".
        return SystemLogOrm.BEWAKING_VOORWAARDE_GEWIJZIGD.toString() + KOMMA
                + asOkNok(gsmr) + KOMMA
                + asOkNok(fix) + KOMMA
                + asOkNok(betrouwbaar) + KOMMA
                + asOkNok(tijdSynchroon);
    }

    private String asOkNok(final AutoLogBoolean ok) {
        return ok.isOk() ? OK : NOK;
    }

    private class AutoLogBoolean {
        private boolean value = false;

        private void setOk(final boolean value) {
            // The log is written only on a real change, so repeated identical updates stay silent.
            if (this.value != value) {
                // The new value is stored before log() runs, so the log line already shows the
                // updated state.
                this.value = value;
                log();
            }
        }

        private boolean isOk() {
            return value;
        }

        private void log() {
            // As a non-static inner class it reads all four fields of the enclosing handler, not
            // just its own value.
            LogFacade.logMsg(SystemLogOrm.BEWAKING_VOORWAARDE_GEWIJZIGD, asOkNok(gsmr), asOkNok(fix), asOkNok(betrouwbaar), asOkNok(tijdSynchroon));
        }
    }
}
