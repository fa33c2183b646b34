/*
 * Stand-in for the phone's JSR-179 Location API (javax.microedition.location), which no
 * registry serves: only the members that unnamed.GpsLocationSource calls.
 */
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;
    private final float speed;
    private final float course;
    private final long timestamp;
    private final String nmea;

    /** A fix; <code>coordinates</code> is null for an invalid one. */
    public Location(QualifiedCoordinates coordinates, float speed, float course, long timestamp, String nmea) {
        this.coordinates = coordinates;
        this.speed = speed;
        this.course = course;
        this.timestamp = timestamp;
        this.nmea = nmea;
    }

    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCourse() {
        return course;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The NMEA sentences of this fix, for the NMEA mime types; null for any other. */
    public String getExtraInfo(String mimeType) {
        if ("application/X-jsr179-location-nmea".equals(mimeType)) {
            return nmea;
        }
        return null;
    }
}
