/*
 * Walks the entries of a message one index at a time, reading each entry's coordinate pair, tag
 * and optional dst value at the current position, while subclasses supply its point and text.
 * hasMore bounds the index by the message's getKind count, and advance throws once that is
 * reached.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class CursorBase {
    private int index;
    private final AbstractMessage source;

    public CursorBase(AbstractMessage source) {
        this.source = source;
    }

    protected final int getIndex() {
        return index;
    }

    public final boolean hasMore() {
        return index < source.getKind();
    }

    public final void advance() {
        if (!hasMore()) throw new NoSuchElementException();
        index++;
    }

    public final GeoPoint2 currentPair() {
        final GeoPoint2 pair = new GeoPoint2();
        // Coordinates are interleaved two per entry, so entry 3 reads its longitude from slot 6
        // and its latitude from slot 7.
        int slot = index << 1;
        pair.longitude = Numbers.fromFixed(source.indices[slot++]);
        pair.latitude = Numbers.fromFixed(source.indices[slot]);
        return pair;
    }

    public int currentDst() {
        if (source.params != null) {
            int[] dst = source.params.getIntArray("dst");
            // Falls through to -1 when there are no params or no dst array.
            if (dst != null) return dst[index];
        }
        return -1;
    }

    public final int currentTag() {
        return AbstractMessage.getTable(source)[index];
    }

    public abstract String toString();

    public abstract GeoPoint getPoint();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDescription();

    public int getFlags() {
        return -1;
    }

    public boolean isFlagged() {
        return false;
    }

    public boolean isMarked() {
        return false;
    }

    protected String nonNull(String name) {
        return name == null ? "" : name;
    }
}
