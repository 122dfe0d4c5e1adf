/*
 * Maps each stoppenbewaking mode to a state string; AFKEUR and ONBEWAAKT both yield
 * ACTIEF_ONBEWAAKT, so that string alone cannot tell them apart.
 */
package nl.ixrofen.orbit.shared.model.domain;

/**
 * De modus van een stoppenbewaking.
 */
public enum BewakingModus {
    BEWAAKT("ACTIEF_BEWAAKT"),
    AFKEUR("ACTIEF_ONBEWAAKT"),
    ONBEWAAKT("ACTIEF_ONBEWAAKT"),
    INACTIEF("NIET_ACTIEF");

    private final String bewakingState;

    BewakingModus(final String bewakingState) {
        this.bewakingState = bewakingState;
    }

    public String getBewakingState() {
        return bewakingState;
    }
}
