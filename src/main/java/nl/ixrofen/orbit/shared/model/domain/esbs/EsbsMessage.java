/*
 * Immutable message holding a change id, an optional request id, an optional Bewaking and a
 * reliability flag. Request id and Bewaking may be null, and each has an Optional getter plus an
 * OrNull getter that returns the raw reference. changeId has only a plain getter, though nothing
 * stops it being null either. All four fields feed equals, hashCode and toString, so two messages
 * match only when the flag and every nested value, down to Sein and SeinId, are equal.
 */
package nl.ixrofen.orbit.shared.model.domain.esbs;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class EsbsMessage {
    private final boolean betrouwbaar;
    private final String changeId;      // De wegkengevens-id van de communicatie
    private final String requestId;     // Geen *message*id maar een nummer van een initieel verzoek
    private final Bewaking bewaking;    // samenstelling van Esbs en Treinnummer

    /**
     * The arguments come in a different order than the fields are declared: changeId, requestId,
     * bewaking, then the flag; none is null-checked.
     */
    public EsbsMessage(final String changeId, final String requestId, final Bewaking bewaking, final boolean betrouwbaar) {
        this.changeId = changeId;
        this.bewaking = bewaking;
        this.requestId = requestId;
        this.betrouwbaar = betrouwbaar;
    }

    public String getChangeId() {
        return changeId;
    }

    public Optional<Bewaking> getBewaking() {

        return Optional.ofNullable(bewaking);
    }

    public Optional<String> getRequestId() {
        return Optional.ofNullable(requestId);
    }

    public Bewaking getBewakingOrNull() {
        return bewaking;
    }

    public String getRequestIdOrNull() {
        return requestId;
    }

    public boolean isBetrouwbaar() {
        return betrouwbaar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        EsbsMessage that = (EsbsMessage) o;
        return (betrouwbaar == that.betrouwbaar)
                && Objects.equals(changeId, that.changeId)
                && Objects.equals(requestId, that.requestId)
                && Objects.equals(bewaking, that.bewaking);
    }

    @Override
    public int hashCode() {
        return Objects.hash(betrouwbaar, changeId, requestId, bewaking);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
