/*
 * Stand-in for the phone's JSR-179 Location API (javax.microedition.location), which no
 * registry serves: only the members that unnamed.GpsLocationSource calls. The emulated
 * phone has no location hardware, so getInstance finds no provider, as on such a phone,
 * unless the system property location.track names a GPS receiver's log ($GPRMC sentences,
 * one a line): then a TrackReplay provider replays it as the receiver would.
 */
package javax.microedition.location;

public abstract class LocationProvider {
    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    /** The provider that meets the criteria, or null where the phone has none. */
    public static LocationProvider getInstance(Criteria criteria) {
        String track = System.getProperty("location.track");
        if (track == null || !new java.io.File(track).isFile()) {
            return null;
        }
        return new TrackReplay(track);
    }

    public abstract void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge);

    public abstract void reset();
}
