package unnamed;

import java.io.IOException;

/**
 * Tile coordinate key.
 */
public class TileKey implements ResourceHandler {

    /**
     * Type code used when writing the object to a stream.
     */
    private static final int TYPE_CODE = TypeRegistry.packFourCC('M', 'M', 'D', 'E');

    /**
     * Zoom
     */
    private int zoom;


    /**
     * Five-bit field packed between zoom and x. It takes part in equality and hashing but not in
     * getBounds.
     */
    private int quadX;
    /**
     * First coordinate
     */
    private int x;
    /**
     * Second coordinate
     */
    private int y;

    /**
     * Cached bounds of the tile
     */
    private transient volatile BoundingBox bounds;

    public TileKey() {
    }

    public TileKey(int zoom, int quadX, int x, int y) {
        setAll(zoom, quadX, x, y);
    }

    /**
     * Copies the fields directly without masking, and leaves the new key's bounds cache null.
     */
    public TileKey(TileKey other) {
        zoom = other.zoom;
        quadX = other.quadX;
        x = other.x;
        y = other.y;
    }

    /**
     * Creates a key from its packed long form.
     */
    public TileKey(long key) {
        decodeKey(key);
    }

    /**
     * Returns the packed key.
     */
    public long getKey() {
        return encodeKey();
    }

    /**
     * Bits from high to low are zoom, 5-bit quadX, 20-bit x and 20-bit y, with zoom starting at
     * bit 45. Zoom 2, quadX 0, x 1, y 3 packs to (2L<<45)|(1L<<20)|3.
     */
    public long encodeKey() {
        long result = 0;
        result |= zoom;
        result <<= 5;
        result |= quadX;
        result <<= 20;
        result |= x;
        result <<= 20;
        result |= y;
        return result;

    }

    /**
     * Unpacks a packed key into the fields.
     */
    private void decodeKey(long key) {
        // Fields are taken from the low end. Each (int) cast keeps extra high bits, but the
        // setters mask them away. The final shift does not affect any field.
        setY((int) key);
        key >>= 20;

        setX((int) key);
        key >>= 20;

        setQuadX((int) key);
        key >>= 5;

        setZoom((int) key);
        key >>= 5;


    }

    /**
     * Sets all fields.
     */
    public void setAll(int zoom, int quadX, int x, int y) {
        setZoom(zoom);
        setQuadX(quadX);
        setX(x);
        setY(y);
    }

    /**
     * Zoom.
     */
    public int getZoom() {
        return zoom;
    }

    /**
     * Sets the zoom, clamped to 0..20.
     */
    public void setZoom(int zoom) {
        // Zoom 25 becomes 20 and -3 becomes 0. Since 20 fits in five bits, the mask never changes
        // the clamped value.
        this.zoom = Math.max(0, Math.min(zoom, 20)) & 0x1F;
        bounds = null;
    }

    public void setQuadX(int quadX) {
        this.quadX = quadX & 0x1F;
        bounds = null;
    }

    /**
     * Sets the first coordinate.
     */
    public void setX(int x) {
        // Keeps the low 20 bits, so 0x100005 becomes 5 and negative values wrap into 0..1048575.
        this.x = x & 0xFFFFF;
        bounds = null;
    }

    /**
     * Sets the second coordinate.
     */
    public void setY(int y) {
        this.y = y & 0xFFFFF;
        bounds = null;
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + zoom;
        result = prime * result + quadX;
        result = prime * result + x;
        result = prime * result + y;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (obj instanceof TileKey) {
            TileKey other = (TileKey) obj;
            if (zoom != other.zoom)
                return false;
            if (quadX != other.quadX)
                return false;
            if (x != other.x)
                return false;
            if (y != other.y)
                return false;
            return true;
        }
        return false;
    }

    public int getId() {
        return TYPE_CODE;
    }

    public void handleFirst(PackedReader in) throws IOException {
        decodeKey(in.readLong());
    }

    public void handleSecond(DataWriter out) throws IOException {
        out.writeLong(encodeKey());
    }

    /**
     * Returns the tile's bounds in degrees.
     */
    public BoundingBox getBounds() {
        // Reads the volatile cache once, so the null check and the returned value are the same
        // object even if a setter clears the field meanwhile.
        BoundingBox b = bounds;
        if (null != b)
            return b;

        // Splits the world into 2^zoom columns of longitude and 2^zoom rows of latitude. Zoom 2, x
        // 1, y 3 gives steps of 90 and 45, longitude -90..0 and latitude 45..90.
        double xStep = 360.0 / (1 << zoom);

        double yStep = 180.0 / (1 << zoom);

        double xMin = x * xStep - 180.0;
        double yMin = y * yStep - 90.0;

        return bounds = new BoundingBox(xMin, xMin + xStep, yMin, yMin + yStep);
    }

    public String toString() {
        return super.toString();
    }

    public BoundingBox getBoundsOrNull() {
        // Returns null whatever the fields hold, unlike getBounds.
        return null;
    }

}
