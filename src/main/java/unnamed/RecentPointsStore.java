/*
 * Keeps a most-recently-used list of geographic points, capped at 50, that persists through the
 * PersistentRecord base under the key "mp.recent.points". addPoint moves a point to the front,
 * while excludeKnown and collectMatching filter the current items without changing them. addPoint,
 * reset and the readers synchronize on the instance. Serialization writes version 3, and
 * readVersionedFields rebuilds the list from the version that was read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class RecentPointsStore extends PersistentRecord {
    protected PointList points = new PointList();

    protected RecentPointsStore(AbstractStore host) {
        super("mp.recent.points", host);
    }

    public void writeFields(DataOutputStream out) throws IOException {
        this.points.writeTo(out, getVersion());
    }

    public void readVersionedFields(DataInputStream in, short version) throws IOException {
        this.points = new PointList(in, version);
    }

    public String toString() {
        return this.points.toString();
    }

    protected short getVersion() {
        return 3;
    }

    public void readFields(DataInputStream in) {
    }

    /**
     * Only records of version 2 or later are accepted, so both version 2 and the current version 3
     * load.
     */
    protected boolean matchesVersion(short version) {
        return version >= 2;
    }

    /**
     * A point already present is removed before reinsertion, so it appears once. For example, a
     * point at index 5 moves to index 0, and adding a new point to a full list of 50 makes 51,
     * after which the oldest entry is dropped.
     */
    public synchronized void addPoint(GeoPoint geoPoint) {
        if (this.points.containsItem(geoPoint)) {
            this.points.removeItem(geoPoint);
        }

        this.points.insertAt(geoPoint, 0);
        if (this.points.size() > 50) {
            this.points.removeLast();
        }

    }

    public synchronized void reset() {
        this.store.delete("mp.recent.points");
        this.points = new PointList();
    }

    public synchronized GeoPoint[] excludeKnown(GeoPoint[] knownPoints) {
        GeoPoint[] allPoints = this.points.getItems();
        int totalCount = allPoints.length;
        int i;
        if (knownPoints != null && knownPoints.length != 0) {
            int excludeCount = knownPoints.length;
            // Sized for the known points at the default 0.75 load factor; 3 known points give
            // 4*3/3+1 = 5. Matching relies on GeoPoint equals and hashCode, and the stored value
            // only marks presence.
            Hashtable lookup = new Hashtable(4 * excludeCount / 3 + 1);
            Vector kept = new Vector();

            for (i = 0; i < excludeCount; ++i) {
                lookup.put(knownPoints[i], this);
            }

            for (i = 0; i < totalCount; ++i) {
                GeoPoint point = allPoints[i];
                if (!lookup.containsKey(point)) {
                    kept.addElement(point);
                }
            }

            GeoPoint[] result = new GeoPoint[kept.size()];
            kept.copyInto(result);
            return result;
        } else {
            GeoPoint[] result = new GeoPoint[totalCount];
            System.arraycopy(allPoints, 0, result, 0, totalCount);
            return result;
        }
    }

    /**
     * Appends to the caller's vector without clearing it and returns only the number added by this
     * call.
     */
    public synchronized int collectMatching(RabinKarpMatcher matcher, Vector out) {
        GeoPoint[] allPoints = this.points.getItems();
        int matched = 0;

        for (int i = 0; i < allPoints.length; ++i) {
            GeoPoint point = allPoints[i];
            if (point.matchesFilter(matcher)) {
                out.addElement(point);
                ++matched;
            }
        }

        return matched;
    }

    public synchronized int size() {
        return this.points != null ? this.points.size() : 0;
    }
}
