/*
 * Holds a latitude/longitude pair in degrees, where NaN in either coordinate means no position. It
 * converts from waypoints and other location fixes, compares by exact bit pattern and formats
 * itself through Utils. It serializes by two fixed-point paths: read takes two longs from a
 * DataInput, while handleFirst and handleSecond use two ints. As a location fix it reports no
 * accuracy and no timestamp, and as a selection listener it widens a bounding box only when valid.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class GeoPoint2 implements ResourceHandler, LocationFix2, SelectionListener {

    /**
     * Type tag returned by getId, built from four characters.
     */
    public static final int TYPE_ID = TypeRegistry.packFourCC('G', 'P', 'N', 'T');

    public double latitude;
    public double longitude;

    /**
     * NaN marks the point as unset until coordinates are assigned, which isValid checks.
     */
    public GeoPoint2() {
        latitude = Double.NaN;
        longitude = Double.NaN;
    }

    public GeoPoint2(double lat, double lon) {
        latitude = lat;
        longitude = lon;
    }

    public GeoPoint2(GeoPoint2 other) {
        copyFrom(other);
    }

    public GeoPoint2(GeoPoint wp) {
        setFromWaypoint(wp);
    }

    public boolean isValid() {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    public void clear() {
        latitude = Double.NaN;
        longitude = Double.NaN;
    }

    public void copyFrom(LocationFix2 loc) {
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
    }

    public void copyFrom(GeoPoint2 other) {
        latitude = other.latitude;
        longitude = other.longitude;
    }

    public void setFromWaypoint(GeoPoint wp) {
        // Each coordinate is rebuilt from its degree, minute, second and sub-second parts.
        latitude = Utils.toDegrees(wp.getLatDegrees(), wp.getLatMinutes(), wp.getLatSeconds(), wp.getLatSubseconds());
        longitude = Utils.toDegrees(wp.getLonDegrees(), wp.getLonMinutes(), wp.getLonSeconds(), wp.getLonSubseconds());
    }

    /**
     * Hashes the raw bits of both doubles, matching equals, so two unset points hash alike while
     * 0.0 and -0.0 hash differently.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        long temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GeoPoint2 other = (GeoPoint2) obj;
        // Comparing bits makes two NaN points equal, unlike ==, and treats 0.0 and -0.0 as
        // different.
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) {
            return false;
        }
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) {
            return false;
        }
        return true;
    }

    public String toString() {
        // Produces "[lat, lon]" using the Utils formatting for each coordinate.
        return Utils.appendLongitude(Utils.appendLatitude(new StringBuffer().append('['), latitude)
                .append(", "), longitude).append(']').toString();
    }

    public static GeoPoint2 read(DataInput in) throws IOException {
        GeoPoint2 node = new GeoPoint2();
        // This stream form reads 64-bit fixed values, whereas handleFirst and handleSecond use
        // 32-bit ones.
        node.latitude = Numbers.fromFixed(in.readLong());
        node.longitude = Numbers.fromFixed(in.readLong());
        return node;
    }

    public void onSelected(BoundingBox selection) {
        if (isValid()) {
            // extend takes longitude first, and an unset point leaves the box unchanged.
            selection.extend(longitude, latitude);
        }
    }

    public int getId() {
        return TYPE_ID;
    }

    public void handleFirst(PackedReader reader) throws IOException {
        latitude = Numbers.fromFixed(reader.readInt());
        longitude = Numbers.fromFixed(reader.readInt());
    }

    public void handleSecond(DataWriter writer) throws IOException {
        // The fixed-point value is cast to int, so only its low 32 bits are written, matching the
        // int reads in handleFirst.
        writer.writeInt((int) Numbers.toFixed(latitude));
        writer.writeInt((int) Numbers.toFixed(longitude));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        // No accuracy is known here, so isFromCache returns true for this class.
        return Double.NaN;
    }

    public long getTimestamp() {
        return -1;
    }

    public LocationFix2 getPrevious() {
        // Returns a new copy, so changing it does not change this point.
        return new GeoPoint2(this);
    }

    public boolean isFromCache() {
        return Double.isNaN(getAccuracy());
    }

    public String getSource() {
        // Uses the same formatting as toString but joins with a bare comma and adds no brackets.
        return Utils.appendLongitude(Utils.appendLatitude(new StringBuffer(), latitude)
                .append(","), longitude).toString();
    }
}
