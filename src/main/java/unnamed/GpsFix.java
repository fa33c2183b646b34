/*
 * Mutable holder for one position fix; copyTo copies every field into another instance, filling
 * its own coordinate object through copyFrom instead of sharing this one, and accuracy stays NaN
 * until set.
 */
package unnamed;

public final class GpsFix {
    public final GeoPoint2 coords = new GeoPoint2();
    public double distance;
    public float bearing;
    public float accuracy = Float.NaN;
    public long timestamp;
    public long duration;
    public short satellites;

    public void copyTo(GpsFix loc) {
        loc.coords.copyFrom(this.coords);
        loc.distance = this.distance;
        loc.bearing = this.bearing;
        loc.accuracy = this.accuracy;
        loc.timestamp = this.timestamp;
        loc.duration = this.duration;
        loc.satellites = this.satellites;
    }

    public String toString() {
        return super.toString();
    }
}
