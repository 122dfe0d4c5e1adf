/*
 * Immutable holder that carries one monitoring result to the frontend: a BewakingModus, an
 * optional Signalering, an optional StsPassage, a timestamp and a seinId.
 */
package nl.ixrofen.orbit.shared.model.domain;

import java.time.Instant;
import java.util.Optional;

/**
 * Mededeling van de backend app naar de frontend over bewakingsincidenten (StsPassage, Error, Signalering, etc..).
 */
public class BewakingResultaat {
    private final BewakingModus modus;
    private final Signalering signalering;
    private final StsPassage passage;
    private final Instant date;
    private final String seinId;

    /**
     * No argument is checked; signalering and passage may be null and come back as empty
     * Optionals, while modus, date and seinId are returned as given.
     */
    public BewakingResultaat(final Signalering signalering, final StsPassage passage,
                             final BewakingModus modus, final Instant date, final String seinId) {
        this.modus = modus;
        this.signalering = signalering;
        this.passage = passage;
        this.date = date;
        this.seinId = seinId;
    }

    public Optional<Signalering> getSignalering() {
        return Optional.ofNullable(signalering);
    }

    public Optional<StsPassage> getStsPassage() {
        return Optional.ofNullable(passage);
    }

    public BewakingModus getBewakingModus() {
        return modus;
    }

    public Instant getDate() {
        return date;
    }

    public String getSeinId(){
        return seinId;
    }

}
