/*
 * Converts a validated ESBS JSON message into the domain EsbsMessage by walking the JSON tree
 * top-down through private static convert overloads, one per JSON type, chosen by the compile-time
 * type of each argument. The change id, request id and reliability flag are copied directly. The
 * Bewaking and Esbs levels may be absent and then become null, while every level below Esbs is
 * required. Enum values are translated one to one, and an unlisted one aborts with
 * IllegalArgumentException, which propagates out of convert2Pojo unchecked.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import nl.ixrofen.orbit.shared.model.domain.esbs.Bewaking;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.EsbsMessage;
import nl.ixrofen.orbit.shared.model.domain.esbs.Positie;
import nl.ixrofen.orbit.shared.model.domain.esbs.Rijrichting;
import nl.ixrofen.orbit.shared.model.domain.esbs.Sein;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinId;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;
import nl.ixrofen.orbit.shared.model.json.esbs.EsbsJsonMessage;

public class EsbsConverter extends BaseConverter<EsbsJsonMessage, EsbsMessage> {

    public EsbsConverter() {
        super(EsbsJsonMessage.class);
    }

    @Override
    EsbsMessage convert(EsbsJsonMessage source) {
        return new EsbsMessage(source.getChangeId(),
                source.getRequestIdOrNull(),
                convert(source.getBewakingOrNull()),
                source.isBetrouwbaar());
    }

    private static Bewaking convert(nl.ixrofen.orbit.shared.model.json.esbs.Bewaking bewaking) {
        // A missing bewaking yields a null Bewaking rather than an exception; otherwise its nested
        // Esbs is converted in the same null-tolerant way.
        return bewaking == null ? null : new Bewaking(bepaalTreinnummer(bewaking), convert(bewaking.getEsbsOrNull()));
    }

    /**
     * Bepaal het treinnummer dat beschikbaar is in de ESBS-bericht.
     */
    private static String bepaalTreinnummer(nl.ixrofen.orbit.shared.model.json.esbs.Bewaking bewaking) {
        String treinnummer = bewaking.getTreinnummer();
        // A missing treinnummer becomes an empty string, so the domain Bewaking never receives
        // null from this path.
        if (treinnummer == null) {
            treinnummer = "";
        }
        return treinnummer;
    }

    private static Esbs convert(nl.ixrofen.orbit.shared.model.json.esbs.Esbs esbs) {
        // Sein and Rijrichting are not null-checked: a null Sein throws NullPointerException when
        // its getters run, and a null Rijrichting throws when switched on.
        return esbs == null ? null : new Esbs(convert(esbs.getSein()),
                                              convert(esbs.getRijrichting()),
                                              esbs.getTag());
    }

    private static Sein convert(nl.ixrofen.orbit.shared.model.json.esbs.Sein sein) {
        return new Sein(sein.isSignaleren(),
                        convert(sein.getSeinId()),
                        convert(sein.getPositie()),
                        sein.getKompasRichting());
    }

    private static Positie convert(nl.ixrofen.orbit.shared.model.json.esbs.Positie positie) {
        return new Positie(positie.getX(), positie.getY());
    }

    private static SeinId convert(nl.ixrofen.orbit.shared.model.json.esbs.SeinId seinId) {
        return new SeinId(seinId.getGebiedType(),
                          seinId.getGebiedNaam(),
                          convert(seinId.getObjectType()),
                          seinId.getObjectNaam());
    }

    private static SeinType convert(nl.ixrofen.orbit.shared.model.json.esbs.SeinType objectType) {
        // Only STOP_BD, BED_SEIN and STOOTJUK are accepted; any other value throws
        // IllegalArgumentException.
        switch (objectType) {
            case STOP_BD:
                return SeinType.STOP_BD;

            case BED_SEIN:
                return SeinType.BED_SEIN;

            case STOOTJUK:
                return SeinType.STOOTJUK;

            default:
                throw new IllegalArgumentException("Unknown seintype " + objectType.name());
        }
    }

    private static Rijrichting convert(nl.ixrofen.orbit.shared.model.json.esbs.Rijrichting rijrichting) {
        switch (rijrichting) {
            case A:
                return Rijrichting.A;
            case B:
                return Rijrichting.B;
            default:
                throw new IllegalArgumentException("Unknown rijrichting " + rijrichting.name());
        }
    }

}
