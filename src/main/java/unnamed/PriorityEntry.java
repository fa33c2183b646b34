/*
 * Pairs a tile key with its model so that entries sort by zoom, with lower or equal zoom first.
 */
package unnamed;

class PriorityEntry implements Sortable {
    final TileKey entry;
    final MapModel owner;

    public PriorityEntry(TileKey entry, MapModel owner) {
        this.entry = entry;
        this.owner = owner;
    }

    public boolean precedes(Sortable other) {
        return entry.getZoom() <= ((PriorityEntry) other).entry.getZoom();
    }
}
