/*
 * Holds the latest position fix, with coordinates, speed, accuracy, altitude and time. update
 * writes only the fields whose values differ and then notifies the listeners once if any field
 * changed.
 */
package unnamed;

public class GpsFix2 extends ListenerSupport {
    private double latitude;
    private double longitude;
    private float speed;
    private float accuracy;
    private float altitude;
    private long timestamp;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getSpeed() { return speed; }
    public float getAccuracy() { return accuracy; }
    public float getAltitude() { return altitude; }
    public long getTimestamp() { return timestamp; }

    /**
     * The comparisons use !=, so a NaN value counts as changed on every call.
     */
    public void update(double latitude, double longitude, float speed, float accuracy, float altitude, long timestamp) {
        boolean changed = false;
        if (this.latitude != latitude) {
            this.latitude = latitude;
            changed = true;
        }
        if (this.longitude != longitude) {
            this.longitude = longitude;
            changed = true;
        }
        if (this.speed != speed) {
            this.speed = speed;
            changed = true;
        }
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy;
            changed = true;
        }
        if (this.altitude != altitude) {
            this.altitude = altitude;
            changed = true;
        }
        if (this.timestamp != timestamp) {
            this.timestamp = timestamp;
            changed = true;
        }
        // A single notification covers any number of changed fields, and none is sent when every
        // value matches.
        if (changed) {
            notifyListeners();
        }
    }
}
