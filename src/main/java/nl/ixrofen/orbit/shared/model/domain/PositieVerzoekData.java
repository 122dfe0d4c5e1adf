package nl.ixrofen.orbit.shared.model.domain;

/**
 * Het object wat teruggegeven wordt nadat er om navigatie informatie gevraagd is.
 */
public class PositieVerzoekData {
    private final NavigatieData navigatieData;
    private final BewakingResultaat bewakingResultaat;

    /**
     * Synchrone constructor voor een navigatieData en bewakingMededeling.
     */
    public PositieVerzoekData(final NavigatieData navigatieData, final BewakingResultaat bewakingResultaat){
        this.navigatieData = navigatieData;
        this.bewakingResultaat = bewakingResultaat;
    }

    public NavigatieData getNavigatieData() {
        return navigatieData;
    }

    public BewakingResultaat getBewakingResultaat() {
        return bewakingResultaat;
    }

}
