/*
 * Stand-in for the phone's GPS receiver behind the JSR-179 LocationProvider (see
 * LocationProvider.getInstance): replays a receiver's log of $GPRMC sentences, one a line,
 * handing the listener one Location each interval, then keeps reporting the last one.
 */
package javax.microedition.location;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

class TrackReplay extends LocationProvider implements Runnable {
    private final Vector sentences = new Vector();
    private LocationListener listener;
    private long intervalMillis;
    private Thread thread;

    TrackReplay(String file) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().startsWith("$GPRMC")) {
                    sentences.addElement(line.trim());
                }
            }
            in.close();
        } catch (IOException e) {
            throw new LocationException("Cannot read " + file + ": " + e);
        }
    }

    public synchronized void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
        this.listener = listener;
        // one fix each second, as a receiver logs them, whatever longer interval is asked
        this.intervalMillis = 1000L;
        if (listener == null) {
            thread = null;
            notifyAll();
        } else if (thread == null) {
            thread = new Thread(this, "location.track");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void reset() {
        setLocationListener(null, -1, -1, -1);
    }

    public void run() {
        LocationListener to = listener;
        if (to != null) {
            to.providerStateChanged(this, AVAILABLE);
        }
        for (int line = 0; ; line = Math.min(line + 1, sentences.size() - 1)) {
            synchronized (this) {
                if (thread != Thread.currentThread()) {
                    return;
                }
                to = listener;
            }
            if (!sentences.isEmpty()) {
                to.locationUpdated(this, parse((String) sentences.elementAt(line)));
            }
            synchronized (this) {
                try {
                    wait(intervalMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** $GPRMC,hhmmss.ss,A|V,ddmm.mmmm,N|S,dddmm.mmmm,E|W,knots,course,ddmmyy,...*cs */
    static Location parse(String sentence) {
        String[] f = split(sentence.substring(0, sentence.indexOf('*') < 0 ? sentence.length() : sentence.indexOf('*')));
        if (f.length < 10 || !"A".equals(f[2])) {
            return new Location(null, Float.NaN, Float.NaN, System.currentTimeMillis(), sentence);
        }
        double lat = degrees(f[3], 2) * ("S".equals(f[4]) ? -1 : 1);
        double lon = degrees(f[5], 3) * ("W".equals(f[6]) ? -1 : 1);
        float speed = f[7].length() == 0 ? Float.NaN : Float.parseFloat(f[7]) * 1852f / 3600f;
        float course = f[8].length() == 0 ? Float.NaN : Float.parseFloat(f[8]);
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.clear();
        if (f[1].length() >= 6 && f[9].length() == 6) {
            time.set(2000 + Integer.parseInt(f[9].substring(4, 6)), Integer.parseInt(f[9].substring(2, 4)) - 1,
                    Integer.parseInt(f[9].substring(0, 2)), Integer.parseInt(f[1].substring(0, 2)),
                    Integer.parseInt(f[1].substring(2, 4)), Integer.parseInt(f[1].substring(4, 6)));
        }
        // $GPRMC carries no altitude: JSR-179 gives NaN for an unknown one
        return new Location(new QualifiedCoordinates(lat, lon, Float.NaN), speed, course,
                time.getTime().getTime(), sentence);
    }

    private static double degrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits))
                + Double.parseDouble(value.substring(degreeDigits)) / 60.0;
    }

    private static String[] split(String sentence) {
        Vector fields = new Vector();
        int from = 0;
        for (int comma = sentence.indexOf(','); comma >= 0; comma = sentence.indexOf(',', from)) {
            fields.addElement(sentence.substring(from, comma));
            from = comma + 1;
        }
        fields.addElement(sentence.substring(from));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }
}
