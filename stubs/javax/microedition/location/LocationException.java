/*
 * Stand-in for the phone's JSR-179 Location API (javax.microedition.location), which no
 * registry serves: only the members that unnamed.GpsLocationSource calls. GpsLocationSource
 * throws it from a method that declares nothing, so it is unchecked here.
 */
package javax.microedition.location;

public class LocationException extends RuntimeException {
    public LocationException(String message) {
        super(message);
    }
}
