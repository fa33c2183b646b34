/*
 * Subclasses supply the per-record box and extra data. setElementAt runs both, marks the record
 * dirty and sets its header bounds. Bounds are cached per index in a byte array that holds 12
 * bytes per slot.
 */
package unnamed;

abstract class Table extends ItemDispatcher {
    private final int size;
    private final byte[] boxes;
    private final byte[] computed;
    /**
     * Reused for each point's x and y so the bounds scan allocates nothing.
     */
    private final double[] scratch = new double[2];

    public Table(int size) {
        this.size = size;
        boxes = new byte[size * 12];
        // The bitmask size rounds up: a size of 10 needs 2 bytes.
        computed = new byte[(size + 7) / 8];
    }

    public final int getSize() {
        return size;
    }

    protected abstract void computeBox(int index, Record record);

    protected abstract void computeExtra(int index, Record record);

    public final void setElementAt(int index, Object record) {
        Record rec = (Record) record;
        computeBox(index, rec);
        computeExtra(index, rec);
        rec.dirty = true;
        // For example, index 11 maps to byte 1, bit 3, and box offset 132.
        int byteIdx = index >> 3;
        int mask = 1 << (index & 7);
        int offset = index * 12;
        // Bounds are computed once per index and cached in boxes; the bit in computed marks a cached entry.
        if ((computed[byteIdx] & mask) == 0) {
            computed[byteIdx] |= mask;
            double minX = Double.POSITIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            LocationProvider2 iterator = rec.build();
            while (iterator.isReady()) {
                iterator.fillPosition(scratch);
                double x = scratch[0];
                double y = scratch[1];
                if (minX > x) minX = x;
                if (maxX < x) maxX = x;
                if (minY > y) minY = y;
                if (maxY < y) maxY = y;
            }
            // A record with no points stores positive infinity as min and negative infinity as
            // max.
            BoundingBox.put(boxes, offset, minX, maxX, minY, maxY);
            rec.header.set(minX, maxX, minY, maxY);
        } else {
            rec.header.readBounds(boxes, offset);
        }
    }
}
