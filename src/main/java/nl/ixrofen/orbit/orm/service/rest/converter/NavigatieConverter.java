/*
 * Builds a domain NavigatieData from a validated navigation message. Position, speed, braking and
 * accelerating flags and reliability are always copied, and optional values are set on the builder
 * only when present.
 */
package nl.ixrofen.orbit.orm.service.rest.converter;

import java.util.Optional;

import nl.ixrofen.orbit.shared.model.domain.NavigatieData;
import nl.ixrofen.orbit.shared.model.json.navigatie.GnssInformatie;
import nl.ixrofen.orbit.shared.model.json.navigatie.NavigatieJsonMessage;

public class NavigatieConverter extends BaseConverter<NavigatieJsonMessage, NavigatieData> {

    public NavigatieConverter() {
        super(NavigatieJsonMessage.class);
    }

    @Override
    NavigatieData convert(final NavigatieJsonMessage source) {
        NavigatieData.NavigatieDataBuilder navigatieDataBuilder = new NavigatieData.NavigatieDataBuilder();
        navigatieDataBuilder.setLatitude(source.getPositie().getLatitude())
                .setLongitude(source.getPositie().getLongitude())
                .setSnelheid(source.getVerplaatsing().getSnelheid())
                .setRemmend(source.getVerplaatsing().isRemmend())
                .setVersnellend(source.getVerplaatsing().isVersnellend())
                .setBetrouwbaarheid(source.getBetrouwbaarheid());

        // An absent versnelling, koers or afkeuring leaves its setter uncalled, so the built
        // object keeps whatever the builder holds for it.
        source.getVerplaatsing().getVersnelling().ifPresent(navigatieDataBuilder::setVersnelling);
        source.getVerplaatsing().getKoers().ifPresent(navigatieDataBuilder::setKoers);
        source.getAfkeuring().ifPresent(navigatieDataBuilder::setAfkeuring);

        Optional<GnssInformatie> gnssInformatie = source.getGnssInformatie();
        // All three GNSS values come from one GnssInformatie, so fix, time and speed are set
        // together or not at all, never partially.
        if (gnssInformatie.isPresent()) {
            navigatieDataBuilder.setGnssFix(gnssInformatie.get().isFix());
            navigatieDataBuilder.setGnssTijd(gnssInformatie.get().getTijd());
            navigatieDataBuilder.setGnssSnelheid(gnssInformatie.get().getSnelheid());
        }
        return navigatieDataBuilder.build();
    }
}
