package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.util.KopPositionCalculator;
import nl.ixrofen.orbit.orm.bewaking.util.PositionToSeinRichtingMapper;
import nl.ixrofen.orbit.shared.common.iface.CabineListener;
import nl.ixrofen.orbit.shared.common.locations.LocationUtil;
import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.domain.esbs.Esbs;
import nl.ixrofen.orbit.shared.model.domain.esbs.SeinType;
import nl.ixrofen.orbit.shared.model.domain.location.RdLocation;
import nl.ixrofen.orbit.shared.model.domain.location.WgsLocation;

/**
 * De boordcomputer meet de positie van de antenec op de kop van de trein.
 * Wij meten op de sein. Op basis van de koers van de trein bepalen we de positie op de kop van de trein.
 * Daarna bepalen we de referentiecoordianten voor het sein.
 * Dit is de exacte locatie waar de trein/STS verwacht wordt te stoppen voor de sein.
 * Dit wijkt in sommige gevallen af van de posite van het sein zelf.
 */
public class KopPositieBepaler implements Pipe<BewakingData> {
    private final KopPositionCalculator kopPositionCalculator;
    private final PositionToSeinRichtingMapper positionToSeinRichtingMapper;

    public KopPositieBepaler() {
        this(new KopPositionCalculator(), new PositionToSeinRichtingMapper());
    }

    KopPositieBepaler(
            final KopPositionCalculator kopPositionCalculator,
            final PositionToSeinRichtingMapper positionToSeinRichtingMapper) {

        this.kopPositionCalculator = kopPositionCalculator;
        this.positionToSeinRichtingMapper = positionToSeinRichtingMapper;
    }

    @Override
    public BewakingData process(final BewakingData bewakingData) {
        // Needs navigation data and a non-null guarded ESBS wrapper. The ESBS inside the wrapper
        // may be null.
        RdLocation kopPosition = determineKopLocation(
                bewakingData.getInputData().getNavigatieData(),
                bewakingData.getBewaaktEsbs().getEsbs(),
                bewakingData.getInputData().getSleutelStatus());

        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setKopPosition(kopPosition).build();
    }

    private RdLocation determineKopLocation(final NavigatieData info, final Esbs bewaaktEsbs, final CabineListener.CabineSleutelStatus sleutelStatus) {
        // With a guarded sein, the kop is projected along the sein's compass direction rather than
        // the measured course. Without one, the GNSS course or its default is used.
        final double course = bewaaktEsbs == null ? info.getKoersOrDefault() : bewaaktEsbs.getSein().getKompasRichting().doubleValue();
        // Null when no sein is guarded; calculateKopForSein then receives no type.
        final SeinType seinType = bewaaktEsbs == null ? null : bewaaktEsbs.getSein().getSeinId().getObjectType();
        // WgsLocation takes longitude first, then latitude.
        final WgsLocation location = new WgsLocation(info.getLongitude(), info.getLatitude());
        // Kop and sein calculations below work in RD coordinates.
        final RdLocation antennaLocation = LocationUtil.wgs2rd(location);

        // The sleutel status is passed on, so the calculator knows which cabin is active.
        final RdLocation rawKopLocation = kopPositionCalculator.calculateKop(antennaLocation, course, sleutelStatus);

        // Receives a null sein when nothing is guarded.
        final RdLocation kopLocationMappedToSein = positionToSeinRichtingMapper.map(bewaaktEsbs == null ? null : bewaaktEsbs.getSein(), rawKopLocation);

        // A type-specific correction is applied last, after mapping to the sein direction.
        return kopPositionCalculator.calculateKopForSein(kopLocationMappedToSein, course, seinType);
    }
}
