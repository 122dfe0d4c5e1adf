/*
 * Groups where the kop stands relative to a sein and a stopbord: zone, proximity and stop flags
 * plus a distance to the sein. All values are final and set only through
 * PositionToSeinDataBuilder. createFromPositionToSeinData copies all six values into a fresh
 * builder, so a caller can change a few of them and build a new instance while the source stays as
 * it was.
 */
package nl.ixrofen.orbit.orm.bewaking.common;

public final class PositionToSeinData {

    private final boolean inSeinZone;
    private final boolean tooCloseToSein;
    /**
     * Stored exactly as given; the builder applies no range check to it.
     */
    private final double distanceToSein;
    private final boolean approachingSein;
    private final boolean stoppedForStopbord;
    private final boolean withinStoppingDistanceOfStopbord;

    private PositionToSeinData(PositionToSeinDataBuilder builder) {
        this.inSeinZone = builder.inSeinZone;
        this.tooCloseToSein = builder.tooCloseToSein;
        this.distanceToSein = builder.distanceToSein;
        this.approachingSein = builder.approachingSein;
        this.stoppedForStopbord = builder.stoppedForStopbord;
        this.withinStoppingDistanceOfStopbord = builder.withinStoppingDistanceOfStopbord;
    }

    public boolean isInSeinZone() {
        return inSeinZone;
    }

    public boolean isTooCloseToSein() {
        return tooCloseToSein;
    }

    public double getDistanceToSein() {
        return distanceToSein;
    }

    public boolean isApproachingSein() {
        return approachingSein;
    }

    public boolean isStoppedForStopbord() {
        return stoppedForStopbord;
    }

    public boolean isWithinStoppingDistanceOfStopbord() {
        return withinStoppingDistanceOfStopbord;
    }

    /**
     * Unset flags default to false and distanceToSein defaults to 0.0. A builder with no calls
     * therefore yields an instance that is outside every zone at a distance of zero, so callers
     * that must tell "unknown" from zero cannot rely on these defaults.
     */
    public static final class PositionToSeinDataBuilder {
        private boolean inSeinZone;
        private boolean tooCloseToSein;
        private double distanceToSein;
        private boolean approachingSein;
        private boolean stoppedForStopbord;
        private boolean withinStoppingDistanceOfStopbord;

        public PositionToSeinDataBuilder() {
        }

        public PositionToSeinDataBuilder setInSeinZone(boolean inSeinZone) {
            this.inSeinZone = inSeinZone;
            return this;
        }

        public PositionToSeinDataBuilder setTooCloseToSein(boolean tooCloseToSein) {
            this.tooCloseToSein = tooCloseToSein;
            return this;
        }

        public PositionToSeinDataBuilder setDistanceToSein(double distanceToSein) {
            this.distanceToSein = distanceToSein;
            return this;
        }

        public PositionToSeinDataBuilder setApproachingSein(boolean approachingSein) {
            this.approachingSein = approachingSein;
            return this;
        }

        public PositionToSeinDataBuilder setStoppedForStopbord(boolean stoppedForStopbord) {
            this.stoppedForStopbord = stoppedForStopbord;
            return this;
        }

        public PositionToSeinDataBuilder setWithinStoppingDistanceOfStopbord(boolean withinStoppingDistanceOfStopbord) {
            this.withinStoppingDistanceOfStopbord = withinStoppingDistanceOfStopbord;
            return this;
        }

        public PositionToSeinData build() {
            return new PositionToSeinData(this);
        }

        /**
         * Reads the private fields directly, which a nested class is allowed to do. Every value is
         * primitive, so the new builder is fully independent of the source instance.
         */
        public static PositionToSeinDataBuilder createFromPositionToSeinData(PositionToSeinData positionToSeinData) {
            return new PositionToSeinDataBuilder()
                    .setInSeinZone(positionToSeinData.inSeinZone)
                    .setTooCloseToSein(positionToSeinData.tooCloseToSein)
                    .setDistanceToSein(positionToSeinData.distanceToSein)
                    .setApproachingSein(positionToSeinData.approachingSein)
                    .setStoppedForStopbord(positionToSeinData.stoppedForStopbord)
                    .setWithinStoppingDistanceOfStopbord(positionToSeinData.withinStoppingDistanceOfStopbord);
        }
    }
}
