package nl.ixrofen.orbit.shared.model.domain;

import java.util.Objects;
import java.util.Optional;

/**
 * Bevat alle informatie uit een CabPhone geformatteerde EVR_NAVIGATION ES2K message.
 */
public final class NavigatieData {
    /**
     * A missing gnssFix is reported as a valid fix by hasGnssFixOrDefault.
     */
    private static final boolean DEFAULT_FIX = true;
    private static final double DEFAULT_KOERS = 0d;

    // GNSS informatie
    private final double latitude;
    private final double longitude;
    private final double snelheid;
    private final Double versnelling;
    private final boolean remmend;
    private final boolean versnellend;
    private final Double koers;
    private final double betrouwbaarheid;
    private final Integer afkeuring;
    private final Boolean gnssFix;
    private final String gnssTijd;
    private final Double gnssSnelheid;

    /**
     * Gebruik de builder om dit object aan te maken.
     * @param builder Het NavigatieDataBuilder object waaruit de gegevens gekopieerd worden.
     */
    private NavigatieData(NavigatieDataBuilder builder){
        // Unboxing the required Double and Boolean builder fields cannot throw here, because
        // build() has verified they are set.
        latitude = builder.latitude;
        longitude = builder.longitude;
        snelheid = builder.snelheid;
        versnelling = builder.versnelling;
        remmend = builder.remmend;
        versnellend = builder.versnellend;
        koers = builder.koers;
        betrouwbaarheid = builder.betrouwbaarheid;
        afkeuring = builder.afkeuring;

        gnssFix = builder.gnssFix;
        gnssTijd = builder.gnssTijd;
        gnssSnelheid = builder.gnssSnelheid;
    }

    /**
     * @return Breedtegraad van locatie
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return Lengtegraad van locatie
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @return Snelheid [km/h]
     */
    public double getSnelheid() {
        return snelheid;
    }

    /**
     * @return Versnelling (positief of negatief) [m/s^2]
     */
    public Optional<Double> getVersnelling() {
        return Optional.ofNullable(versnelling);
    }

    /**
     * @return Bool die aangeeft of er wordt geremd
     */
    public boolean isRemmend() {
        return remmend;
    }

    /**
     * @return Bool die aangeeft of de trein versnelt
     */
    public boolean isVersnellend() {
        return versnellend;
    }

    /**
     * @return Koers in graden [graden]
     */
    public Optional<Double> getKoers() {
        return Optional.ofNullable(koers);
    }

    /**
     * @return De koers van de trein. Als er geen geldige koers beschikbaar is wordt {@value DEFAULT_KOERS} teruggegeven.
     */
    public double getKoersOrDefault(){
        // A missing heading returns 0.0, which looks the same as a real heading of 0 degrees. Use
        // getKoers when the difference matters.
        return koers == null ? DEFAULT_KOERS : koers;
    }

    /**
     * @return Betrouwbaarheid [0.0 - 100.0]
     */
    public double getBetrouwbaarheid() {
        return betrouwbaarheid;
    }

    /**
     *
     * @return De afkeurplek
     */
    public Optional<Integer> getAfkeuring() {
        return Optional.ofNullable(afkeuring);
    }

    /**
     * @return True als de GPS fix geldig zijn. Als er geen geldige GPS fix is {@value DEFAULT_FIX} teruggegeven.
     * @see NavigatieData#getGnssFix() Er is een optionele versie van dit als de return value nullable moet
     * kunnen zijn.
     */
    public boolean hasGnssFixOrDefault() {
        return Optional.ofNullable(gnssFix).orElse(DEFAULT_FIX);
    }

    public Optional<Boolean> getGnssFix() {
        return Optional.ofNullable(gnssFix);
    }

    public Optional<String> getGnssTijd() {
        return Optional.ofNullable(gnssTijd);
    }

    public Optional<Double> getGnssSnelheid() {
        return Optional.ofNullable(gnssSnelheid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NavigatieData that = (NavigatieData) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the boxed values used in hashCode.
        return Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                Double.compare(that.snelheid, snelheid) == 0 &&
                remmend == that.remmend &&
                versnellend == that.versnellend &&
                Double.compare(that.betrouwbaarheid, betrouwbaarheid) == 0 &&
                Objects.equals(versnelling, that.versnelling) &&
                Objects.equals(koers, that.koers) &&
                Objects.equals(afkeuring, that.afkeuring) &&
                Objects.equals(gnssFix, that.gnssFix) &&
                Objects.equals(gnssTijd, that.gnssTijd) &&
                Objects.equals(gnssSnelheid, that.gnssSnelheid);
    }

    @Override
    public int hashCode() {
        // This uses the same twelve fields as equals, so equal objects give equal hashes.
        return Objects.hash(latitude, longitude, snelheid, versnelling, remmend, versnellend, koers, betrouwbaarheid,
                afkeuring, gnssFix, gnssTijd, gnssSnelheid);
    }

    @Override
    public String toString() {
        return "NavigatieData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", snelheid=" + snelheid +
                ", versnelling=" + versnelling +
                ", remmend=" + remmend +
                ", versnellend=" + versnellend +
                ", koers=" + koers +
                ", betrouwbaarheid=" + betrouwbaarheid +
                ", afkeuring=" + afkeuring +
                ", gnssFix=" + gnssFix +
                ", gnssTijd='" + gnssTijd + '\'' +
                ", gnssSnelheid=" + gnssSnelheid +
                '}';
    }

    public static class NavigatieDataBuilder {
        /**
         * Fields are boxed so build() can detect a required value that was never set. Here null
         * means "not set".
         */
        private Double latitude;
        private Double longitude;
        private Double snelheid;
        private Double versnelling;
        private Boolean remmend;
        private Boolean versnellend;
        private Double koers;
        private Double betrouwbaarheid;
        private Integer afkeuring;
        private Boolean gnssFix;
        private String gnssTijd;
        private Double gnssSnelheid;

        /**
         * @param latitude {@link NavigatieData#latitude}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * @param longitude {@link NavigatieData#longitude}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * @param snelheid {@link NavigatieData#snelheid}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setSnelheid(double snelheid) {
            this.snelheid = snelheid;
            return this;
        }

        /**
         * @param versnelling {@link NavigatieData#versnelling}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setVersnelling(Double versnelling) {
            // Passing null leaves versnelling absent in the built object. The same holds for
            // koers, afkeuring, gnssFix, gnssTijd and gnssSnelheid.
            this.versnelling = versnelling;
            return this;
        }

        /**
         * @param remmend {@link NavigatieData#remmend}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setRemmend(boolean remmend) {
            this.remmend = remmend;
            return this;
        }

        /**
         * @param versnellend {@link NavigatieData#versnellend}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setVersnellend(boolean versnellend) {
            this.versnellend = versnellend;
            return this;
        }

        /**
         * @param koers {@link NavigatieData#koers}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setKoers(Double koers) {
            this.koers = koers;
            return this;
        }

        /**
         * @param betrouwbaarheid {@link NavigatieData#betrouwbaarheid}
         * @return Deze NavigatieDataBuilder voor stacking.
         */
        public NavigatieDataBuilder setBetrouwbaarheid(double betrouwbaarheid) {
            this.betrouwbaarheid = betrouwbaarheid;
            return this;
        }

        public NavigatieDataBuilder setAfkeuring(Integer afkeuring) {
            this.afkeuring = afkeuring;
            return this;
        }

        public NavigatieDataBuilder setGnssFix(Boolean gnssFix) {
            this.gnssFix = gnssFix;
            return this;
        }

        public NavigatieDataBuilder setGnssTijd(String gnssTijd) {
            this.gnssTijd = gnssTijd;
            return this;
        }

        public NavigatieDataBuilder setGnssSnelheid(Double gnssSnelheid) {
            this.gnssSnelheid = gnssSnelheid;
            return this;
        }

        /**
         * @return De gebouwde NavigatieData
         * @throws IllegalStateException Als niet alle vereiste velden zijn gevuld.
         */
        public NavigatieData build() {
            // latitude, longitude, snelheid, remmend, versnellend and betrouwbaarheid are
            // required; the rest may stay null. The builder stays usable, and each build() call
            // creates a new instance from the current field values.
            if(latitude == null || longitude == null || snelheid == null || remmend == null ||
                    versnellend == null || betrouwbaarheid == null){
                throw new IllegalStateException("One of the required fields of NavigationInfo was null in the builder.");
            }

            return new NavigatieData(this);
        }

        /**
         * Create an builder by copying the field values from another NavigatieData object.
         * @param info the NavigatieData to copy the values from.
         * @return NavigatieDataBuilder with all values copied from info.
         */
        public static NavigatieDataBuilder createFromNavigatieData(NavigatieData info){
            // Empty Optionals are turned back into null, so absent values stay absent in the copy.
            // The copy always passes build() because the required getters return primitives. A
            // single setter can then change one field of an otherwise identical object.
            return new NavigatieDataBuilder()
                    .setLatitude(info.getLatitude())
                    .setLongitude(info.getLongitude())
                    .setSnelheid(info.getSnelheid())
                    .setVersnelling(info.getVersnelling().orElse(null))
                    .setRemmend(info.isRemmend())
                    .setVersnellend(info.isVersnellend())
                    .setKoers(info.getKoers().orElse(null))
                    .setBetrouwbaarheid(info.getBetrouwbaarheid())
                    .setAfkeuring(info.getAfkeuring().orElse(null))
                    .setGnssFix(info.getGnssFix().orElse(null))
                    .setGnssSnelheid(info.getGnssSnelheid().orElse(null))
                    .setGnssTijd(info.getGnssTijd().orElse(null));
        }
    }
}
