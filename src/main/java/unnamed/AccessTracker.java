package unnamed;

import java.util.Hashtable;

/**
 * Keeps the tile keys marked as loaded since the cache was last invalidated.
 */
class AccessTracker {
    private final Hashtable marked = new Hashtable();

    void mark(TileKey key) {
        this.marked.put(key, key);
    }

    void unmark(TileKey key) {
        this.marked.remove(key);
    }

    boolean isUnmarked(TileKey key) {
        return !this.marked.containsKey(key);
    }
}
