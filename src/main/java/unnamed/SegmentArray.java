/*
 * Holds a public GeoPoint array; the copy constructor shares the other instance's array rather
 * than copying it.
 */
package unnamed;

public class SegmentArray {
    public final GeoPoint[] segments;

    public SegmentArray(SegmentArray other) {
        this.segments = other.segments;
    }

    public SegmentArray(GeoPoint[] segments) {
        this.segments = segments;
    }

    public String toString() {
        return super.toString();
    }

    public GeoPoint[] getSegments() {
        return this.segments;
    }
}
