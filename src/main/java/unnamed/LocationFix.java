/*
 * Holds a point, an accuracy radius and a time. These can be copied, compared, serialized, and
 * read through the LocationFix2 getters. handleFirst reads point, radius and time in the same
 * order handleSecond writes them, so the two methods must change together. A NaN radius is what
 * isFromCache treats as a cached fix.
 */
package unnamed;

import java.io.IOException;

/**
 * A location fix: point, radius and timestamp.
 */
public class LocationFix implements ResourceHandler, LocationFix2 {
    /**
     * Type id that getId returns, packed from four characters.
     */
    public static final int TYPE_CODE = TypeRegistry.packFourCC('E', 'G', 'P', 'N');
    public GeoPoint2 point = new GeoPoint2();
    public double radius;
    public long time;

    public LocationFix() {

    }

    /**
     * Longitude is the first parameter here, but GeoPoint2 receives latitude first. The time is
     * read from the system clock.
     */
    public LocationFix(double longitude, double latitude, double precision) {
        point = new GeoPoint2(latitude, longitude);
        radius = precision;
        time = System.currentTimeMillis();
    }

    public LocationFix(GeoPoint2 point, double precision) {
        this.point = new GeoPoint2(point);
        radius = precision;
        time = System.currentTimeMillis();
    }

    /**
     * Relies on the field initializer having created point, because copyFrom writes into it in
     * place.
     */
    public LocationFix(LocationFix location) {
        copyFrom(location);
    }

    public LocationFix(LocationFix2 location) {
        this(location.getLongitude(), location.getLatitude(), location.getAccuracy());
        // Replaces the clock reading set by the delegated constructor with the source's own
        // timestamp.
        time = location.getTimestamp();
    }

    /**
     * Copies values into the existing point object rather than swapping in the other fix's point.
     */
    public void copyFrom(LocationFix location) {
        point.copyFrom(location.point);
        radius = location.radius;
        time = location.time;
    }

    /**
     * Mixes point's hash with the 64-bit patterns of radius and time, folded to int. These are the
     * same fields that equals compares.
     */
    public int hashCode() {
        final int prime = 31;
        int result = point.hashCode();
        long temp;
        temp = Double.doubleToLongBits(radius);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + (int) (time ^ (time >>> 32));
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact class, so an instance of a subclass never equals a plain LocationFix.
        if (getClass() != obj.getClass())
            return false;
        LocationFix other = (LocationFix) obj;
        if (!other.point.equals(point))
            return false;
        if (radius != other.radius)
            return false;
        if (time != other.time)
            return false;
        return true;
    }

    public int getId() {
        return TYPE_CODE;
    }

    public void handleFirst(PackedReader in) throws IOException {
        point.handleFirst(in);

        radius = in.readDouble();
        time = in.readLong();
    }

    public void handleSecond(DataWriter out) throws IOException {
        point.handleSecond(out);
        out.writeDouble(radius);
        out.writeLong(time);
    }

    public String toString() {
        return new StringBuffer().append('[').append(point.toString()).append(", radius= ").append(radius).append(", time= ").append(time).
            append(", lon= ").append(point.longitude).append(", lat= ").append(point.latitude).append(']').toString();
    }

    public double getLongitude() {
        return point.longitude;
    }

    public double getLatitude() {
        return point.latitude;
    }

    public double getAccuracy() {
        return radius;
    }

    public long getTimestamp() {
        return time;
    }

    public boolean isValid() {
        return point.isValid();
    }

    public LocationFix2 getPrevious() {
        // Returns a new copy of this fix.
        return new LocationFix(this);
    }

    public boolean isFromCache() {
        return Double.isNaN(radius);
    }

    public String getSource() {
        // Appends ';' and the radius to the point's source text. A source of "gps" with radius
        // 25.0 gives "gps;25.0".
        return new StringBuffer(point.getSource()).append(';').append(getAccuracy()).toString();
    }

}
