package nl.ixrofen.orbit.shared.model.domain;

/**
 * Verzoek waar ESBuddy of de cabine applicatie om vroeg.
 */
public enum ApplicatieVerzoek {
    /**
     * Afsluiten van de applicatie.
     */
    EXIT,

    /**
     * Geen verzoek.
     */
    GEEN
}
