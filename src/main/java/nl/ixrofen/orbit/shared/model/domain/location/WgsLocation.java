/*
 * Immutable WGS84 point in decimal degrees; the constructor takes longitude before latitude, and
 * toString prints them in that order, e.g. "longitude: 5.0 | latitude: 52.0".
 */
package nl.ixrofen.orbit.shared.model.domain.location;

/*
 * WGS84 coordinaten in decimale graden
 */
public class WgsLocation {
    private final double longitude;
    private final double latitude;

    public WgsLocation(final double longitude, final double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return String.format("longitude: %s | latitude: %s", this.longitude, this.latitude);
    }
}
