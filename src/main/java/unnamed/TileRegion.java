/*
 * Adds an optional bounding box to a tile key, built from the four tile values or from another
 * TileKey; getBoundsOrNull returns whatever box was given, possibly null.
 */
package unnamed;

public class TileRegion extends TileKey {
	private final BoundingBox bounds;

	public TileRegion(int originX, int originY, int tileSize, int towerSize, BoundingBox boundingBox) {
		super(originX, originY, tileSize, towerSize);
		bounds = boundingBox;
	}

	public TileRegion(TileKey key, BoundingBox bounds) {
		super(key);
		this.bounds = bounds;
	}

	public BoundingBox getBoundsOrNull() {
		return bounds;
	}
}
