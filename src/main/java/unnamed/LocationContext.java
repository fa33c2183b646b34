/*
 * Immutable holder of a map model, an optional bounding-box override and a tile key.
 */
package unnamed;

public class LocationContext {
    private final MapModel position;
    private final BoundingBox override;
    private final TileKey viewport;

    public LocationContext(MapModel position, BoundingBox override, TileKey viewport) {
        this.position = position;
        this.override = override;
        this.viewport = viewport;
    }

    public MapModel getPosition() {
        return this.position;
    }

    /**
     * A null override defers to the caller's fallback box.
     */
    public BoundingBox resolveOverride(BoundingBox fallback) {
        return this.override == null ? fallback : this.override;
    }
}
