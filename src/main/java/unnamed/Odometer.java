/*
 * Keeps a persisted odometer, stored under the key "nx.odometer", that turns GPS updates into
 * running distance, speed and usage statistics. Each onUpdate call reads the distance from the
 * GpsDataSource, works out the time since the previous update and feeds it to two UsageStats
 * objects (trip and lifetime) and two RateMeter averages. The distance total, current speed and
 * both UsageStats are read and written only while holding one private lock object. The two
 * RateMeters are used without that lock. readFields and writeFields must keep the same field order
 * for saved records to load.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Odometer extends PersistentRecord implements TripListener {
    private final long startTime;
    private long lastTime;
    private double totalDistance;
    private float speed;
    private final UsageStats tripStats;
    private final UsageStats totalStats;
    /**
     * Guards totalDistance, speed, tripStats and totalStats so GPS callbacks, resets and
     * serialization do not interleave.
     */
    private final Object lock;
    private final RateMeter longAverage;
    private final RateMeter shortAverage;

    public Odometer(AbstractStore store) {
        super("nx.odometer", store);
        this.lock = new Object();
        this.longAverage = new RateMeter(600);
        this.shortAverage = new RateMeter(5);
        this.startTime = System.currentTimeMillis();
        this.tripStats = new UsageStats();
        this.totalStats = new UsageStats();
    }

    /**
     * Swallows every exception from save(), so callers such as resetTotal continue even if
     * persisting fails.
     */
    public void updateQuietly() {
        try {
            save();
        } catch (Exception e) {
        }
    }

    private void accumulate(double distance, long elapsed, boolean stopped) {
        synchronized (this.lock) {
            this.totalDistance += distance;
            this.tripStats.addSample(distance, elapsed, stopped);
            this.totalStats.addSample(distance, elapsed, stopped);
        }
    }

    private void recordSpeed(float speed) {
        synchronized (this.lock) {
            this.speed = speed;
            // A NaN speed is still stored as the current speed, but it is kept out of the
            // maximum-speed tracking.
            if (!Float.isNaN(speed)) {
                this.tripStats.updateMaxSpeed(speed);
                this.totalStats.updateMaxSpeed(speed);
            }
        }
    }

    public final void onUpdate(boolean valid, GeoPoint2 point, float bearing, float speedValue, GpsDataSource gps) {
        long now = System.currentTimeMillis();
        double currentDistance = gps.getCurrentDistance();
        long elapsed;
        // lastTime is 0 until the first update, so the first interval is measured from
        // construction and always counts as stopped time.
        if (this.lastTime != 0L) {
            elapsed = now - this.lastTime;
            // A gap over 600000 ms counts as stopped; for example, updates at t=1000 and t=701000
            // give elapsed 700000, so that interval is flagged stopped.
            accumulate(currentDistance, elapsed, elapsed > 600000L);
        } else {
            elapsed = now - this.startTime;
            accumulate(currentDistance, elapsed, true);
        }
        // Set after accumulating so the next update measures its interval from this one.
        this.lastTime = now;
        recordSpeed(speedValue);
        // The rate meters are updated outside the lock; they only see the same elapsed and
        // distance pairs.
        this.longAverage.addSample(elapsed, currentDistance);
        this.shortAverage.addSample(elapsed, currentDistance);
    }

    public void onKey(int key, GpsDataSource gps) {
        switch (key) {
            case 4:
            case 5:
                // Key codes 4 and 5 force the current speed to zero; every other key is ignored.
                recordSpeed(0.0F);
                break;
        }
    }

    public void onText(String text, GpsDataSource gps) {
    }

    public double getTotalDistance() {
        double distance;
        synchronized (this.lock) {
            distance = this.totalDistance;
        }
        return distance;
    }

    public float getSpeed() {
        float current;
        synchronized (this.lock) {
            current = this.speed;
        }
        return current;
    }

    public double getTripDistance() {
        double value;
        synchronized (this.lock) {
            value = this.tripStats.getTotalDistance();
        }
        return value;
    }

    public float getTripAverage() {
        float value;
        synchronized (this.lock) {
            // Returns the trip's maximum speed from tripStats, not an average.
            value = this.tripStats.getMaxSpeed();
        }
        return value;
    }

    public long getTripTime(boolean includeStops) {
        long value;
        synchronized (this.lock) {
            // Reads UsageStats.getDistance, passing on the includeStops flag, and returns its long
            // result as the trip time.
            value = this.tripStats.getDistance(includeStops);
        }
        return value;
    }

    public float getTripSpeed(boolean includeStops) {
        float value;
        synchronized (this.lock) {
            value = this.tripStats.getAverageSpeed(includeStops);
        }
        return value;
    }

    public float getTotalSpeed(boolean includeStops) {
        float value;
        synchronized (this.lock) {
            value = this.totalStats.getAverageSpeed(includeStops);
        }
        return value;
    }

    public float getLongAverage() {
        return this.longAverage.getRate();
    }

    public float getShortAverage() {
        return this.shortAverage.getRate();
    }

    /**
     * Clears only the trip statistics and then saves. A SessionException from save is ignored, and
     * the lock stays held during the save.
     */
    public void resetTrip() {
        synchronized (this.lock) {
            this.tripStats.reset();
            try {
                save();
            } catch (SessionException e) {
            }
        }
    }

    public void resetTotal() {
        synchronized (this.lock) {
            this.totalStats.reset();
            updateQuietly();
        }
    }

    /**
     * Reads in the same order writeFields writes: the distance as raw long bits, then trip stats,
     * then total stats.
     */
    public void readFields(DataInputStream stream) throws IOException {
        synchronized (this.lock) {
            this.totalDistance = Double.longBitsToDouble(stream.readLong());
            this.tripStats.readStats(stream);
            this.totalStats.readStats(stream);
        }
    }

    public void writeFields(DataOutputStream stream) throws IOException {
        synchronized (this.lock) {
            stream.writeLong(Double.doubleToLongBits(this.totalDistance));
            this.tripStats.writeStats(stream);
            this.totalStats.writeStats(stream);
        }
    }

    protected short getVersion() {
        return 1;
    }

    /**
     * Deletes the stored record before clearing the in-memory totals. Speed, lastTime and the rate
     * meters keep their values.
     */
    public void reset() {
        this.store.delete("nx.odometer");
        synchronized (this.lock) {
            this.totalDistance = 0.0;
            this.tripStats.reset();
            this.totalStats.reset();
        }
    }

    public void onEvent(LocationFix2 fix) {
    }

    public void onProgress(float progress) {
    }

    public String toString() {
        return super.toString();
    }
}
