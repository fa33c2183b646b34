/*
 * Feeds GPS fixes from a JSR-179 LocationProvider into the GpsReceiver framework. connect
 * registers this object as the provider's listener; the platform then calls locationUpdated, which
 * takes the UTC time from an RMC sentence in the NMEA extra info and writes the coordinates into
 * the shared buffer under its monitor before notifying. pullGpsData waits on the same monitor and
 * reports a status byte, copying the buffer into the caller's fix only when the position moved.
 * connect and providerStateChanged maintain the available flag, which pullGpsData checks before it
 * trusts the buffer.
 */
package unnamed;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.Orientation;

/**
 * A GPS location source that uses JSR-179 Location API.
 */
public class GpsLocationSource extends GpsReceiver implements LocationListener {

    private LocationProvider provider;
    /**
     * Shared between the provider's callback thread and the thread in pullGpsData; its monitor
     * guards every write and is also the wait/notify object.
     */
    private final GpsFix buffer = new GpsFix();
    
    /**
     * Volatile because platform callbacks write it while the polling thread reads it.
     */
    private volatile boolean available;
    
    /**
     * Reused on every update: slot 0 receives RMC field 1 (UTC time) and slot 1 receives field 9
     * (date), as chosen by TIME_FIELDS.
     */
    private final StringBuffer[] fields = new StringBuffer[2];
    private final NmeaParser parser;
    
    private static final int[] TIME_FIELDS = {
        1, 9
    };
    
    private long lastUTCTime;
    private boolean lastIsValidFlag = false;

    /**
     * Tried in order by locationUpdated; the first type that yields non-empty extra info is used.
     */
    private final static String[] mimeTypes = {
        "application/X-jsr179-location-nmea",
        "application/X-java-location-nmea",
        "text/plain"
    };

    private final Orientation orientation;

    public GpsLocationSource() {
        this.parser = new NmeaParser();
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new StringBuffer();
        }
        
        this.orientation = null;

    }

    protected void connect() {
        Criteria criteria = new Criteria();
        criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setPreferredPowerConsumption(Criteria.NO_REQUIREMENT);
        criteria.setPreferredResponseTime(Criteria.NO_REQUIREMENT);
        criteria.setCostAllowed(true);
        criteria.setSpeedAndCourseRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setAddressInfoRequired(false);

        LocationProvider provider;
        try {
            provider = LocationProvider.getInstance(criteria);
        } catch (LocationException e) {
            // getInstance throws LocationException when every provider is out of service; it
            // propagates unchanged but undeclared.
            throw rethrowUnchecked(e);
        }
        if (provider != null) {
            // Requests an update every second; -1 selects the provider's default timeout and
            // maximum age.
            provider.setLocationListener(this, 1, -1, -1);
            this.provider = provider;
            available = true;
        } else {
            this.provider = null;
            available = false;
            throw rethrowUnchecked(new LocationException("Unavailable"));
        }
    }

    protected void disconnect() {
        if (provider != null) {
            // reset cancels any pending location request before the listener is removed; the
            // available flag is left as it is.
            provider.reset();
            provider.setLocationListener(null, -1, -1, -1);
            provider = null;
        }
    }

    protected final byte pullGpsData(GpsFix fix) {
        synchronized (buffer) {
            byte status;
            try {
                // Returns when locationUpdated notifies or after 5 seconds, whichever comes first;
                // on a timeout the buffer's current contents are still evaluated.
                buffer.wait(5000L);
            } catch (InterruptedException e) {
                throw rethrowUnchecked(e);
            }
            GeoPoint2 coords = buffer.coords;
            // Clearing the coordinates here makes the validity check below yield status 3 while
            // the provider is down.
            if (!available) {
                coords.clear();
            }
            if (!coords.isValid()) {
                status = 3;
            } else {
                GeoPoint2 last = fix.coords;
                boolean nearby = NmeaParser.isNearby(
                        last.latitude, last.longitude,
                        coords.latitude, coords.longitude);
                // A nearby position leaves the caller's fix untouched with status 1; only a real
                // move copies the buffer and yields 2.
                if (nearby) {
                    status = 1;
                } else {
                    buffer.copyTo(fix);
                    status = 2;
                }
            }
            return status;
        }
    }

    public final void locationUpdated(LocationProvider provider, Location location) {
        for (int i = 0; i < mimeTypes.length; i++) {
            String data = location.getExtraInfo(mimeTypes[i]);
            if( data != null && data.length() > 0) {
                // If no MIME type yields data, the value from an earlier update stays and is
                // parsed again below.
                lastDiagnosticLineReceived = data;
                break;
            }
        }
        
        // extract GPRMC msg from raw extra info
        String rmcSentence = extractRmcSentence(lastDiagnosticLineReceived);
        
        // Only a checksum-valid $GPRMC sentence whose two fields split gives a time; otherwise 0
        // is stored so a time from an earlier update is not reused.
        boolean isRmc = rmcSentence != null && rmcSentence.startsWith("$GPRMC");
        if (isRmc && NmeaParser.validateSentence(new StringBuffer(rmcSentence))
                && parser.splitFields(rmcSentence, TIME_FIELDS, fields)) {
            this.lastUTCTime = NmeaParser.parseDateTime(fields[0], fields[1]);
        } else {
            this.lastUTCTime = 0;
        }

        synchronized (buffer) {
            try {
                this.lastIsValidFlag = location.isValid();
                if (lastIsValidFlag) {
                    Coordinates coords = location.getQualifiedCoordinates();
                    // A 0,0 fix is dropped without touching the buffer, which keeps the previous
                    // coordinates; the finally block still wakes the waiting reader.
                    if (coords.getLatitude() == 0.0 && coords.getLongitude() == 0.0) {
                        return;
                    }

                    buffer.coords.latitude = coords.getLatitude();
                    buffer.coords.longitude = coords.getLongitude();
                    float speed = location.getSpeed();
                    float bearing = location.getCourse();
                    // m/s to km/h
                    buffer.bearing = Float.isNaN(speed)
                            ? speed : (speed * 3.6f);
                    buffer.accuracy = Float.isNaN(bearing)
                            ? bearing : (float) Math.toRadians(bearing);
                    buffer.distance = coords.getAltitude();
                    buffer.timestamp = location.getTimestamp();
                    buffer.duration = lastUTCTime;
                    buffer.satellites = -1;
                } else {
                    buffer.coords.clear();
                }
            } finally {
                // Notifying in finally wakes pullGpsData even if a Location getter throws.
                buffer.notifyAll();
            }
        }
    }

    /**
     * Returns the text from "$GPRMC" through the '*' and the two checksum characters after it,
     * e.g. "x$GPRMC,...*AB\r\n" gives "$GPRMC,...*AB"; returns null if either marker is missing or
     * fewer than two characters follow the '*'.
     */
    private String extractRmcSentence(String data) {
        if (data == null) {
            return null;
        }
        int beginIndex = data.indexOf("$GPRMC");
        if (beginIndex == -1) {
            return null;
        }
        int endIndex = data.indexOf("*", beginIndex + 1);
        if (endIndex == -1) {
            return null;
        }
        try {
            return data.substring(beginIndex, endIndex + 3);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public final void providerStateChanged(LocationProvider provider, int newState) {
        // Any state other than AVAILABLE clears the flag; unknown values leave it unchanged.
        switch (newState) {
            case LocationProvider.AVAILABLE:
                this.available = true;
                break;
            case LocationProvider.OUT_OF_SERVICE:
                this.available = false;
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                this.available = false;
                break;
        }
    }

    private volatile boolean applicationPaused;

    public void onPause() {
        this.applicationPaused = true;
    }

    public void onResume() {
        // Only the first resume after a pause calls notifyTimeout; further resumes do nothing
        // until the next pause.
        if (applicationPaused) {
            notifyTimeout();
            applicationPaused = false;
        }
    }

    protected float getAzimuthDegrees() {
        // The constructor sets orientation to null, so the superclass value is returned unless
        // that changes.
        return orientation != null
                ? orientation.getCompassAzimuth()
                : super.getAzimuthDegrees();
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so no throws clause is required,
        // while the original checked exception is thrown as it is.
        throw (T) thrown;
    }

}
