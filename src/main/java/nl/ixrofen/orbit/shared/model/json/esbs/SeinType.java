/*
 * Kinds of signal object, each with a readable label returned by getHumanReadableString(); JSON
 * and toSingleString() use the constant name instead.
 */
package nl.ixrofen.orbit.shared.model.json.esbs;

public enum SeinType {

    BED_SEIN("Bediend sein"), STOP_BD("Stop bord"), STOOTJUK("Stootjuk");

    private String humanReadable;

    SeinType(final String human) {
        this.humanReadable = human;
    }

    public String getHumanReadableString() {
        return humanReadable;
    }
}
