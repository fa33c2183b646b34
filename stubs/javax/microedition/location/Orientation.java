/*
 * Stand-in for the phone's JSR-179 Location API (javax.microedition.location), which no
 * registry serves: only the members that unnamed.GpsLocationSource calls.
 */
package javax.microedition.location;

public class Orientation {
    private final float azimuth;

    public Orientation(float azimuth) {
        this.azimuth = azimuth;
    }

    public float getCompassAzimuth() {
        return azimuth;
    }
}
