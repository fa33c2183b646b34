/*
 * Keeps map models in three caches keyed by tile, one per zoom band, and works out which tiles a
 * view needs and which cached models can serve it. Both put and lookup pick a band through
 * levelIndex. Each hit moves the key to the end of that band's access queue, so evictOldest always
 * drops the least recently used key. resolve gathers direct hits, or coarser or finer substitutes
 * from collectNeighbors, into a sorted list of LocationContext objects and reports whether
 * anything was missing or unmarked. setRegion stores the view boxes under a lock, and pendingTiles
 * reads them back to build tile grids through tilesFor.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MapTileCache {
    /**
     * Entry cap for each band; put evicts from the same band once that band holds more than 40
     * entries.
     */
    private static final int[] maxPerLevel = new int[]{40, 40, 40};
    /**
     * Second argument passed to TileKey.setAll and TileRegion for each band, indexed like the
     * other tables.
     */
    private static final int[] levelIds = new int[]{0, 1, 2};
    /**
     * Band limits for levelForScale: a value under 5 gives band 0, under 20 gives band 1, and
     * anything else gives band 2; scaleOf also returns these values.
     */
    private static final float[] levelScales = new float[]{5.0f, 20.0f, 50.0f};
    /**
     * Zoom for each band: levelIndex maps zoom 14 or more to band 0, zoom 12–13 to band 1 and
     * every lower zoom to band 2; findCovering and tilesFor use these as real zoom levels.
     */
    private static final int[] levelThresholds = new int[]{14, 12, 11};
    /**
     * Per band, caches maps each key to its model and accessQueues holds the same keys oldest
     * first, so the two must always change together.
     */
    private final Hashtable[] caches = new Hashtable[3];
    private final Vector[] accessQueues = new Vector[3];
    private final AccessTracker accessTracker = new AccessTracker();
    /**
     * regions[0] holds the primary box and regions[1] the secondary one; the array also serves as
     * the lock for both.
     */
    private final BoundingBox[] regions;

    MapTileCache() {
        for (int i = 0; i < 3; i++) {
            this.caches[i] = new Hashtable();
            this.accessQueues[i] = new Vector();
        }
        this.regions = new BoundingBox[2];
    }

    void clearAll() {
        for (int level = 0; level < this.caches.length; level++) {
            this.caches[level].clear();
            // Emptying the queue along with the table keeps evictOldest from removing keys that
            // are no longer cached.
            this.accessQueues[level].setSize(0);
        }
    }

    /**
     * Moves the key to the tail; removeElement finds it by equals with a linear scan of the queue.
     */
    private void touch(int index, TileKey region) {
        Vector queue = this.accessQueues[index];
        queue.removeElement(region);
        queue.addElement(region);
    }

    void put(MapModel map, TileKey region) {
        int index = levelIndex(region.getZoom());
        Hashtable cache = this.caches[index];
        this.accessTracker.mark(region);
        cache.put(region, map);
        this.accessQueues[index].addElement(region);
        // The new key sits at the tail, so evicting the oldest key of this band drops older
        // entries first; the loop stops early if the queue runs empty.
        while (cache.size() > maxPerLevel[index]) {
            if (!evict(region, false)) {
                return;
            }
        }
    }

    private int levelIndex(int zoom) {
        for (int i = 0; i < levelThresholds.length; i++) {
            if (zoom >= levelThresholds[i]) {
                return i;
            }
        }
        return 2;
    }

    private double centerDistance(MapModel map) {
        // Averages the metre area with half of the plain area, for example 10 and 8 give (10 + 4)
        // / 2 = 7.
        return (map.getStoreIndex().getAreaMeters() + map.getStoreIndex().getArea() * 0.5d) / 2.0d;
    }

    private int distanceLevel(MapModel map) {
        double distance = centerDistance(map);
        for (int i = 0; i < 3; i++) {
            // The thresholds fall from 14 to 11, so a value of 14 or less returns 0, and anything
            // above 14 also fails the 12 and 11 checks and ends at 2; for example 7 gives 0, and
            // scaleOf then returns 5.0.
            if (distance <= levelThresholds[i]) {
                return i;
            }
        }
        return 2;
    }

    float scaleOf(MapModel map) {
        return levelScales[distanceLevel(map)];
    }

    private static int levelForScale(double scale) {
        for (int i = 0; i < 3; i++) {
            if (scale < levelScales[i]) {
                return i;
            }
        }
        return 2;
    }

    public boolean evict(TileKey key, boolean isPinned) {
        int level = levelIndex(key.getZoom());
        // A pinned key spares its own band while any band searched here still has entries; band 0
        // is reached only through the final call.
        if (isPinned) {
            // Try the levels above first
            for (int i = level + 1; i < 3; i++) {
                if (evictOldest(i)) return true;
            }
            // Try below down to 1
            for (int i = level - 1; i > 0; i--) {
                if (evictOldest(i)) return true;
            }
        }
        return evictOldest(level);
    }

    private boolean evictOldest(int level) {
        Vector queue = this.accessQueues[level];
        if (!queue.isEmpty()) {
            this.caches[level].remove(queue.elementAt(0));
            queue.removeElementAt(0);
            return true;
        }
        return false;
    }

    public boolean resolve(TileKey[] keys, Vector resources) {
        Hashtable resolved = new Hashtable();
        boolean hasStale = false;
        for (TileKey key : keys) {
            MapModel direct = lookup(key);
            if (direct != null) {
                // An expired model is still returned for display, but it is unmarked so that the
                // caller sees a stale result.
                if (!direct.isValid(MainController.getInstance().getEventBus().getServerTime())) {
                    this.accessTracker.unmark(key);
                }
                if (this.accessTracker.isUnmarked(key)) {
                    hasStale = true;
                }
                resolved.put(key, direct);
            } else {
                hasStale = true;
                // When nothing is cached for this key, substitutes from other bands take its
                // place, and the result still counts as stale.
                collectNeighbors(key, resolved);
            }
        }
        int index = 0;
        PriorityEntry[] entries = new PriorityEntry[resolved.size()];
        Enumeration iter = resolved.keys();
        while (iter.hasMoreElements()) {
            TileKey key = (TileKey) iter.nextElement();
            entries[index] = new PriorityEntry(key, (MapModel) resolved.get(key));
            index++;
        }
        Utils.sortArray(entries);
        // After the fill loop, index equals the entry count, so entries[length - index] walks the
        // sorted array from first to last.
        for (; index > 0; index--) {
            PriorityEntry entry = entries[entries.length - index];
            resources.addElement(new LocationContext(entry.owner, entry.entry.getBoundsOrNull(), entry.entry));
        }
        return !hasStale;
    }

    private MapModel lookup(TileKey key) {
        int level = levelIndex(key.getZoom());
        Hashtable cache = this.caches[level];
        if (cache.containsKey(key)) {
            touch(level, key);
            return (MapModel) cache.get(key);
        }
        return null;
    }

    private void collectNeighbors(TileKey targetKey, Hashtable result) {
        TileKey key;
        int level;
        BoundingBox bbox = targetKey.getBounds();
        int level2 = levelIndex(targetKey.getZoom());
        // Look in the coarser levels first, then in the finer ones
        for (level = level2 + 1; level < 3; level++) {
            Hashtable cache = this.caches[level];
            Enumeration iter = cache.keys();
            while (iter.hasMoreElements()) {
                key = (TileKey) iter.nextElement();
                // The first match in any coarser band ends the search; it is stored under a
                // TileRegion that carries the target's bounds, not under the cached key.
                if (key.getBounds().isInside(bbox)) {
                    result.put(new TileRegion(key, targetKey.getBoundsOrNull()), cache.get(key));
                    return;
                }
            }
        }
        boolean found = false;
        // The found flag is checked only between bands, so every match in the nearest finer band
        // that has one is added before the search stops.
        for (int i = level2 - 1; i >= 0 && !found; i--) {
            Hashtable cache = this.caches[i];
            Enumeration iter = cache.keys();
            while (iter.hasMoreElements()) {
                key = (TileKey) iter.nextElement();
                if (bbox.isInside(key.getBounds())) {
                    result.put(key, cache.get(key));
                    found = true;
                }
            }
        }
    }

    MapModel findCovering(GeoPoint2 point) {
        TileKey key = new TileKey();
        for (int i = 0; i < levelThresholds.length; i++) {
            int level = levelThresholds[i];
            int divisions = 1 << level;
            // Maps the point to a grid cell at this zoom; at zoom 11 there are 2048 divisions, so
            // longitude 0 gives x = 2048 × 180 / 360 = 1024 and latitude 45 gives y = 2048 × 135 /
            // 180 = 1536.
            key.setAll(level, levelIds[i], (int) (((double) divisions) * ((point.longitude + 180.0d) / 360.0d)), (int) (((double) divisions) * ((point.latitude + 90.0d) / 180.0d)));
            MapModel match = lookup(key);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    private TileKey[] tilesFor(BoundingBox bounds, boolean onlyMissing, int zoom, boolean includeBounds) {
        if (zoom == -1) {
            // Zoom -1 asks for a derived zoom: a larger value of 10 falls into band 1, so the zoom
            // becomes 12.
            zoom = levelThresholds[levelForScale(Math.max(bounds.getAreaMeters(), bounds.getArea()))];
        }
        int level = levelIndex(zoom);
        int sourceLevel = levelIds[level];
        Hashtable cache = this.caches[level];
        double lonStep = 360.0d / ((double) (1 << zoom));
        double latStep = 180.0d / ((double) (1 << zoom));
        double normalizedLon = bounds.getMinLon() + 180.0d;
        double normalizedLonMax = bounds.getMaxLon() + 180.0d;
        double normalizedLat = bounds.getMinLat() + 90.0d;
        double normalizedLatMax = bounds.getMaxLat() + 90.0d;
        // Start indices round down and end indices round up, and the loops treat the end as
        // exclusive; at zoom 11 the step is 0.17578125, so longitudes 0 to 0.3 give x from 1024 up
        // to, but not including, 1026, which covers tiles 1024 and 1025.
        int startX = (int) Math.floor(normalizedLon / lonStep);
        int endX = (int) Math.ceil(normalizedLonMax / lonStep);
        int startY = (int) Math.floor(normalizedLat / latStep);
        int endY = (int) Math.ceil(normalizedLatMax / latStep);
        Vector tiles = new Vector();
        for (int x = startX; x < endX; x++) {
            for (int y = startY; y < endY; y++) {
                TileRegion tile = new TileRegion(zoom, sourceLevel, x, y, includeBounds ? bounds : null);
                if (onlyMissing) {
                    // With onlyMissing set, a tile is listed if it is absent from its band or the
                    // tracker reports it unmarked, so expired tiles are requested again.
                    if (this.accessTracker.isUnmarked(tile) || !cache.containsKey(tile)) {
                        tiles.addElement(tile);
                    }
                } else {
                    tiles.addElement(tile);
                }
            }
        }
        TileKey[] arr = new TileKey[tiles.size()];
        tiles.copyInto(arr);
        return arr;
    }

    void setRegion(BoundingBox primary, BoundingBox secondary) {
        synchronized (this.regions) {
            this.regions[0] = primary != null ? new BoundingBox(primary) : null;
            this.regions[1] = secondary != null ? new BoundingBox(secondary) : null;
        }
    }

    TileKey[] pendingTiles(boolean onlyMissing) {
        BoundingBox primary;
        BoundingBox secondary;
        // The two references are copied under the lock, so the tiles can be computed without
        // holding it.
        synchronized (this.regions) {
            primary = this.regions[0];
            secondary = this.regions[1];
        }
        if (primary == null) {
            return null;
        }
        if (secondary == null || secondary.isEmpty()) {
            return tilesFor(primary, onlyMissing, -1, false);
        }
        // Secondary tiles use the derived zoom, while the primary box is forced to the coarsest
        // zoom, 11; the secondary tiles come first in the combined array.
        TileKey[] highRes = tilesFor(secondary, onlyMissing, -1, true);
        TileKey[] lowRes = tilesFor(primary, onlyMissing, levelThresholds[2], true);
        TileKey[] combined = new TileKey[(highRes.length + lowRes.length)];
        System.arraycopy(highRes, 0, combined, 0, highRes.length);
        System.arraycopy(lowRes, 0, combined, highRes.length, lowRes.length);
        return combined;
    }

    /**
     * Passes every cached key to unmark, the same call resolve makes for expired models, so each
     * one counts as stale in resolve and as needed in tilesFor.
     */
    public void unmarkAll() {
        for (int i = 0; i < this.caches.length; i++) {
            Enumeration iter = this.caches[i].keys();
            while (iter.hasMoreElements()) {
                this.accessTracker.unmark((TileKey) iter.nextElement());
            }
        }
    }
}
