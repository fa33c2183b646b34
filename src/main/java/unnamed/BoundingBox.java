/*
 * Stores a longitude/latitude box, marks the empty state by a maximum below its minimum, and
 * offers growth, union, overlap, containment and segment tests on it. There are two separate byte
 * encodings. put and readBounds store each edge as a 24-bit count of 1/32768 degree. writeBounds
 * and readFrom store a center and half-extents scaled over a 24-bit range. Callers build or reset
 * a box, grow it with extend or union, then query or serialize it.
 */
package unnamed;

public class BoundingBox {
    /**
     * Bounds are in degrees; set keeps min at or below max on each axis, while setEmpty stores max
     * -1 below min 0, which isEmpty reads as empty.
     */
    private double minLon;
    private double maxLon;
    private double minLat;
    private double maxLat;

    public BoundingBox() {
        clear();
    }

    /**
     * Reads four fixed-point values in the order minLon, maxLon, minLat, maxLat through
     * Numbers.fromFixed; set reorders any swapped pair.
     */
    public BoundingBox(int[] coords) {
        set(Numbers.fromFixed(coords[0]), Numbers.fromFixed(coords[1]), Numbers.fromFixed(coords[2]), Numbers.fromFixed(coords[3]));
    }

    public BoundingBox(double minLon, double maxLon2, double minLat, double maxLat2) {
        set(minLon, maxLon2, minLat, maxLat2);
    }

    public BoundingBox(BoundingBox source) {
        copyFrom(source);
    }

    public void clear() {
        setEmpty();
    }

    /**
     * Takes each axis as an unordered pair and stores the smaller value as the minimum; set(10, 5,
     * -3, 2) gives longitude 5..10 and latitude -3..2. Equal values give a zero-size box that is
     * not empty.
     */
    public void set(double lon1, double lon2, double lat1, double lat2) {
        if (lon1 < lon2) {
            this.minLon = lon1;
            this.maxLon = lon2;
        } else {
            this.minLon = lon2;
            this.maxLon = lon1;
        }
        if (lat1 < lat2) {
            this.minLat = lat1;
            this.maxLat = lat2;
            return;
        }
        this.minLat = lat2;
        this.maxLat = lat1;
    }

    /**
     * Gives a box of zero size that holds only the point; it is not empty, so containsPoint is
     * true for that exact point.
     */
    public void set(GeoPoint2 point) {
        set(point.longitude, point.longitude, point.latitude, point.latitude);
    }

    public void copyFrom(BoundingBox source) {
        this.minLon = source.minLon;
        this.maxLon = source.maxLon;
        this.minLat = source.minLat;
        this.maxLat = source.maxLat;
    }

    public void setEmpty() {
        this.minLon = 0.0d;
        this.maxLon = -1.0d;
        this.minLat = 0.0d;
        this.maxLat = -1.0d;
    }

    /**
     * Only the longitude pair is tested; no longitude can be both at least 0 and at most -1, so an
     * empty box contains no point.
     */
    public boolean isEmpty() {
        return this.maxLon < this.minLon;
    }

    /**
     * Returns 0 for an empty box instead of the stored difference of -1.
     */
    public double getWidthLon() {
        if (isEmpty()) {
            return 0.0d;
        }
        return this.maxLon - this.minLon;
    }

    public double getHeightLat() {
        if (isEmpty()) {
            return 0.0d;
        }
        return this.maxLat - this.minLat;
    }

    /**
     * Multiplies the latitude span by Angles.baseScale; getAreaMeters instead multiplies the
     * longitude span by the scale Angles gives for maxLat.
     */
    public double getArea() {
        return getHeightLat() * Angles.baseScale();
    }

    public double getAreaMeters() {
        return getWidthLon() * Angles.scaleFor(this.maxLat);
    }

    public double getMinLon() {
        return this.minLon;
    }

    public double getMaxLon() {
        return this.maxLon;
    }

    public double getMinLat() {
        return this.minLat;
    }

    public double getMaxLat() {
        return this.maxLat;
    }

    /**
     * The first point put into an empty box becomes the whole box; later points only push edges
     * outward, so extend never shrinks a box.
     */
    public void extend(double lon, double lat) {
        if (isEmpty()) {
            this.minLon = lon;
            this.maxLon = lon;
            this.minLat = lat;
            this.maxLat = lat;
            return;
        }
        if (lon < this.minLon) {
            this.minLon = lon;
        }
        if (lon > this.maxLon) {
            this.maxLon = lon;
        }
        if (lat < this.minLat) {
            this.minLat = lat;
        }
        if (lat > this.maxLat) {
            this.maxLat = lat;
        }
    }

    /**
     * Packs bounds into 12 bytes of a buffer: each value as a 24-bit signed count of
     * 1/32768 degree, minima rounded down and maxima up, so the packed box holds the original.
     */
    public static void put(byte[] buffer, int offset, double minLon, double maxLon, double minLat, double maxLat) {
        // For example, minLon 1.00001 gives floor(32768.33) = 32768, while the same maxLon gives
        // ceil = 32769. A signed 24-bit count spans about ±256 degrees, which covers longitude
        // ±180.
        putPacked(buffer, offset, (int) Math.floor(minLon * 32768.0d));
        putPacked(buffer, offset + 3, (int) Math.ceil(maxLon * 32768.0d));
        putPacked(buffer, offset + 6, (int) Math.floor(minLat * 32768.0d));
        putPacked(buffer, offset + 9, (int) Math.ceil(maxLat * 32768.0d));
    }

    /**
     * Sets these bounds from 12 bytes packed by {@link #put}.
     */
    public void readBounds(byte[] buffer, int offset) {
        set(getPacked(buffer, offset) / 32768.0d, getPacked(buffer, offset + 3) / 32768.0d,
                getPacked(buffer, offset + 6) / 32768.0d, getPacked(buffer, offset + 9) / 32768.0d);
    }

    private static void putPacked(byte[] buffer, int offset, int value) {
        // Keeps the low 24 bits, high byte first; any higher bits of value are dropped.
        buffer[offset] = (byte) (value >> 16);
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 2] = (byte) value;
    }

    private static int getPacked(byte[] buffer, int offset) {
        // The first byte is not masked, so its sign carries into the result: bytes FF FF FF read
        // back as -1, and 00 80 00 read back as 32768.
        return (buffer[offset] << 16) | ((buffer[offset + 1] & 0xFF) << 8) | (buffer[offset + 2] & 0xFF);
    }

    /**
     * An empty other leaves this box unchanged; an empty this box takes other's bounds as they
     * are.
     */
    public void union(BoundingBox other) {
        if (!other.isEmpty()) {
            if (isEmpty()) {
                this.minLon = other.getMinLon();
                this.maxLon = other.getMaxLon();
                this.minLat = other.getMinLat();
                this.maxLat = other.getMaxLat();
                return;
            }
            if (other.minLon < this.minLon) {
                this.minLon = other.minLon;
            }
            if (other.maxLon > this.maxLon) {
                this.maxLon = other.maxLon;
            }
            if (other.minLat < this.minLat) {
                this.minLat = other.minLat;
            }
            if (other.maxLat > this.maxLat) {
                this.maxLat = other.maxLat;
            }
        }
    }

    public boolean containsPoint(GeoPoint2 target) {
        return containsPoint(target.longitude, target.latitude);
    }

    /**
     * Points on an edge count as inside.
     */
    public boolean containsPoint(double lon, double lat) {
        return lon >= this.minLon && lon <= this.maxLon && lat >= this.minLat && lat <= this.maxLat;
    }

    /**
     * Returns true when the boxes overlap or touch on an edge; it rejects them only when one lies
     * wholly beyond a side of the other, and empty boxes never match.
     */
    public boolean containsBox(BoundingBox other) {
        if (isEmpty() || other.isEmpty()) {
            return false;
        }
        if (other.getMinLon() > this.maxLon) {
            return false;
        }
        if (other.getMaxLon() < this.minLon) {
            return false;
        }
        if (other.getMinLat() > this.maxLat) {
            return false;
        }
        if (other.getMaxLat() < this.minLat) {
            return false;
        }
        return true;
    }

    public boolean intersectsSegment(GeoPoint2 point1, GeoPoint2 point2) {
        return segmentIntersects(point1.longitude, point1.latitude, point2.longitude, point2.latitude);
    }

    /**
     * Accepts a segment with either endpoint inside the box. It also accepts one that strictly
     * crosses the minLon, maxLon or minLat line at a point strictly between the box's two other
     * edges.
     */
    public boolean segmentIntersects(double lon1, double lat1, double lon2, double lat2) {
        if (containsPoint(lon1, lat1) || containsPoint(lon2, lat2)) {
            return true;
        }
        // A strict crossing means lon1 differs from lon2, so yAt cannot divide by zero; a segment
        // from (0,0) to (10,10) against minLon 5 crosses at latitude 5.
        if ((this.minLon > lon1 && this.minLon < lon2) || (this.minLon < lon1 && this.minLon > lon2)) {
            double lat = yAt(lon1, lat1, lon2, lat2, this.minLon);
            if (this.minLat < lat && this.maxLat > lat) {
                return true;
            }
        }
        if ((this.maxLon > lon1 && this.maxLon < lon2) || (this.maxLon < lon1 && this.maxLon > lon2)) {
            double lat = yAt(lon1, lat1, lon2, lat2, this.maxLon);
            if (this.minLat < lat && this.maxLat > lat) {
                return true;
            }
        }
        // A strict crossing here means lat1 differs from lat2, so xAt cannot divide by zero.
        if ((this.minLat > lat1 && this.minLat < lat2) || (this.minLat < lat1 && this.minLat > lat2)) {
            double lon = xAt(lon1, lat1, lon2, lat2, this.minLat);
            if (this.minLon < lon && this.maxLon > lon) {
                return true;
            }
        }
        return false;
    }

    private double yAt(double lon1, double lat1, double lon2, double lat2, double atLon) {
        // Straight-line interpolation: from (0,0) to (10,20), longitude 5 gives latitude 10.
        return (((atLon - lon1) * (lat2 - lat1)) / (lon2 - lon1)) + lat1;
    }

    private double xAt(double lon1, double lat1, double lon2, double lat2, double atLat) {
        return (((atLat - lat1) * (lon2 - lon1)) / (lat2 - lat1)) + lon1;
    }


    /**
     * Replaces the box with one around the center. The radius is divided by
     * Angles.scaleFor(centerLat) for longitude and by Angles.baseScale for latitude. Note that
     * latitude comes first in the parameters.
     */
    public void expandMeters(double centerLat, double centerLon, double radiusMeters) {
        double radiusLon = radiusMeters / Angles.scaleFor(centerLat);
        double radiusLat = radiusMeters / Angles.baseScale();
        set(centerLon - radiusLon, centerLon + radiusLon, centerLat - radiusLat, centerLat + radiusLat);
    }

    /**
     * True only when other lies entirely within this box, edges included; an empty box on either
     * side gives false.
     */
    public boolean isInside(BoundingBox other) {
        if (isEmpty() || other.isEmpty()) {
            return false;
        }
        if (other.getMinLon() < this.minLon) {
            return false;
        }
        if (other.getMaxLon() > this.maxLon) {
            return false;
        }
        if (other.getMinLat() < this.minLat) {
            return false;
        }
        if (other.getMaxLat() > this.maxLat) {
            return false;
        }
        return true;
    }

    /**
     * Writes the midpoint of each axis; for an empty box the marker values give -0.5 for both.
     */
    public void getCenter(GeoPoint2 out) {
        out.latitude = (this.maxLat + this.minLat) / 2.0d;
        out.longitude = (this.maxLon + this.minLon) / 2.0d;
    }

    /**
     * Any two empty boxes are equal whatever their stored values; otherwise all four edges must
     * match exactly.
     */
    public boolean equals(Object other) {
        if (!(other instanceof BoundingBox)) {
            return false;
        }
        BoundingBox that = (BoundingBox) other;
        if (isEmpty()) {
            return that.isEmpty();
        }
        if (this.maxLon == that.getMaxLon() && this.maxLat == that.getMaxLat() && this.minLon == that.getMinLon() && this.minLat == that.getMinLat()) {
            return true;
        }
        return false;
    }

    public String toString() {
        return super.toString();
    }

    public int hashCode() {
        // Combines the four edge hashes with the common 17/37 scheme, computed in long and cut to
        // int.
        return (int) (37L * (37L * (37L * (37L * 17L + Numbers.hashOf(this.minLon)) + Numbers.hashOf(this.maxLon)) + Numbers.hashOf(this.minLat)) + Numbers.hashOf(this.maxLat));
    }

    /**
     * Decodes four 24-bit values as center longitude, center latitude, half width and half height.
     * Each is scaled by its span over 16777215 and shifted, so raw 0 maps to -180, -90, -90 and
     * -45. Returns the offset just past the 12 bytes read.
     */
    public int readFrom(byte[] data, int offset) {
        double centerLon = ((((double) Utils.readInt24(data, offset + 0)) * 361.0d) / 1.6777215E7d) - 180.0d;
        double centerLat = ((((double) Utils.readInt24(data, offset + 3)) * 181.0d) / 1.6777215E7d) - 90.0d;
        double halfWidth = ((((double) Utils.readInt24(data, offset + 6)) * 181.0d) / 1.6777215E7d) - 90.0d;
        double halfHeight = ((((double) Utils.readInt24(data, offset + 9)) * 91.0d) / 1.6777215E7d) - 45.0d;
        this.minLon = centerLon - halfWidth;
        this.maxLon = centerLon + halfWidth;
        this.minLat = centerLat - halfHeight;
        this.maxLat = centerLat + halfHeight;
        return offset + 12;
    }

    public static int writeBounds(byte[] data, int offset, double minLon, double maxLon, double minLat, double maxLat) {
        // Does the reverse of readFrom. Each value is shifted so it is not negative, multiplied by
        // 16777215 in double, cut to long and divided by its span. Centers are truncated and
        // half-extents rounded up through quantizeCeil; a center longitude of 0 stores 3019898700
        // / 361 = 8365370. Returns the offset after the last write.
        int pos = Utils.writeInt24(data, offset, quantize((long) ((((minLon + maxLon) / 2.0d) + 180.0d) * 1.6777215E7d), 361));
        int pos2 = Utils.writeInt24(data, pos, quantize((long) ((((minLat + maxLat) / 2.0d) + 90.0d) * 1.6777215E7d), 181));
        int pos3 = Utils.writeInt24(data, pos2, quantizeCeil((long) ((((maxLon - minLon) / 2.0d) + 90.0d) * 1.6777215E7d), 181));
        return Utils.writeInt24(data, pos3, quantizeCeil((long) ((((maxLat - minLat) / 2.0d) + 45.0d) * 1.6777215E7d), 91));
    }

    private static int quantize(long value, int step) {
        return (int) (value / ((long) step));
    }

    private static int quantizeCeil(long value, int step) {
        // Rounds a non-negative quotient up: 10 / 3 gives 4, while 9 / 3 stays 3.
        return (int) ((value / ((long) step)) + (value % ((long) step) != 0 ? 1 : 0));
    }
}
