package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The map tiles asked for a region, and the cached tile found for a point. */
public class MapTileCacheTest {

    /** About 0.7 km x 0.55 km: one tile of the finest level (zoom 14). */
    private static BoundingBox smallRegion() {
        return new BoundingBox(10.001, 10.011, 50.001, 50.006);
    }

    private static final TileKey TILE = new TileKey(14, 0, 8647, 12743);

    @Test
    public void smallRegionNeedsOneFineTile() {
        MapTileCache cache = new MapTileCache();
        cache.setRegion(smallRegion(), null);
        TileKey[] tiles = cache.pendingTiles(false);
        assertEquals(1, tiles.length);
        assertEquals(14, tiles[0].getZoom());
        assertEquals(TILE, tiles[0]);
    }

    @Test
    public void loadedTileIsNotMissingUntilInvalidated() {
        MapTileCache cache = new MapTileCache();
        cache.setRegion(smallRegion(), null);
        cache.put(new MapModel(), new TileKey(TILE));
        assertEquals(0, cache.pendingTiles(true).length);
        cache.unmarkAll();
        assertEquals(1, cache.pendingTiles(true).length);
    }

    @Test
    public void pointFindsTheTileCoveringIt() {
        MapTileCache cache = new MapTileCache();
        MapModel map = new MapModel();
        cache.put(map, new TileKey(TILE));
        GeoPoint2 point = new GeoPoint2();
        point.latitude = 50.003;
        point.longitude = 10.005;
        assertSame(map, cache.findCovering(point));
    }
}
