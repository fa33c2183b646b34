/*
 * Keeps a list of GeoPoints, each with a byte flag held by PointList, and persists it as the
 * record "mp.points" through PersistentRecord. The flags drive a pending-change cycle. deleteItem
 * drops or marks a point, applyPending settles the marks and saves, and writeIfDirty emits the
 * list only while some point's flag is not 1. insert makes each name unique before storing a
 * point. The public methods that change or read the list are synchronized on the instance, so they
 * share one lock.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Collector extends PersistentRecord {
    private PointList items;

    protected Collector(AbstractStore store) {
        super("mp.points", store);
        items = new PointList();
    }

    public void writeFields(DataOutputStream stream) throws IOException {
        // The current format version (3, from getVersion) is handed to PointList so it writes that
        // layout.
        items.writeTo(stream, getVersion());
    }
    
    public String toString() {
        return items.toString();
    }

    protected short getVersion() {
        return 3;
    }

    public void readFields(DataInputStream stream) {
    }

    /**
     * Any stored version from 1 upward is accepted.
     */
    protected boolean matchesVersion(short version) {
        return version >= 1;
    }

    /**
     * Only points already in the list are touched. A point with flag 0 is removed at once, while
     * any other flag keeps the point and marks it instead, so later passes still see it.
     */
    public synchronized void deleteItem(GeoPoint point) {
        if (items.containsItem(point)) {
            if (items.getFlag(point) == 0) {
                items.removeItem(point);
            } else {
                items.markDeleted(point);
            }
        }
    }

    public synchronized void applyPending() throws SessionException {
        // Loops over the snapshot from getItems, so removing entries inside the loop does not
        // disturb the iteration. Flags 0 and 2 are marked new, flag 3 is removed, and every other
        // flag is left alone. save() runs after the in-memory changes, so a SessionException
        // leaves those changes in place.
        GeoPoint[] allPoints = items.getItems();
        for (int i = 0; i < allPoints.length; i++) {
            GeoPoint point = allPoints[i];
            switch (items.getFlag(point)) {
                case 0:
                case 2:
                    items.markNew(point);
                    break;
                case 3:
                    items.removeItem(point);
                    break;
            }
        }
        save();
    }

    public synchronized void add(GeoPoint point) {
        insert(point, (byte) 0, 0);
    }

    public synchronized void insert(GeoPoint point, byte flag, int position) {
        String original = point.getName();
        String candidate = original;
        int position2 = point.hashCode();
        boolean renamed = false;
        int suffix = 1;
        // Suffixes restart at 1 on each call. If "Home" and "Home_1" exist, the candidate goes
        // "Home", then "Home_1", then "Home_2". A point already in the list blocks its own name
        // and gets renamed.
        while (!isNameFree(candidate)) {
            candidate = original + '_' + suffix;
            renamed = true;
            suffix++;
        }
        point.setNameSilently(candidate);
        // A renamed point with a non-zero flag is stored with flag 2, at the point's hashCode as
        // position, and the caller's flag and position are dropped. add passes flag 0, so its
        // arguments are always kept.
        if (flag == 0 || !renamed) {
            items.insert(point, flag, position);
        } else {
            items.insert(point, (byte) 2, position2);
        }
        items.sortItems();
    }

    public synchronized GeoPoint[] getPoints(boolean includeDeleted) {
        return getPoints(includeDeleted, true);
    }

    public synchronized GeoPoint[] getPoints(boolean includeDeleted, boolean filterInvalid) {
        GeoPoint[] allPoints = items.getItems();
        Vector result = new Vector();
        for (int i = 0; i < allPoints.length; i++) {
            GeoPoint point = allPoints[i];
            // Flag-3 points are hidden unless includeDeleted is set, and invalid points are hidden
            // unless filterInvalid is false.
            if ((includeDeleted || items.getFlag(point) != 3) && (point.isValid() || !filterInvalid)) {
                result.addElement(point);
            }
        }
        GeoPoint[] points = new GeoPoint[result.size()];
        result.copyInto(points);
        return points;
    }

    public synchronized int getValue(GeoPoint point) {
        return items.getValue(point);
    }

    public synchronized boolean writeIfDirty(DataOutputStream stream) throws IOException {
        GeoPoint[] allPoints = items.getItems();
        for (int i = 0; i < allPoints.length; i++) {
            // A single point whose flag is not 1 is enough: a short 3 and then the whole list are
            // written, and true is returned. An empty list, or one where every flag is 1, writes
            // nothing.
            if (items.getFlag(allPoints[i]) != 1) {
                stream.writeShort(3);
                items.writeItems(stream);
                return true;
            }
        }
        return false;
    }

    public void readVersionedFields(DataInputStream stream, short version) throws IOException {
        // Replaces the whole list from the stream and re-sorts it, so readers see sorted order.
        items = new PointList(stream, version);
        items.sortItems();
    }

    public synchronized void reset() {
        // Deletes the stored record and starts an empty list. Nothing is saved here.
        store.delete("mp.points");
        items = new PointList();
    }

    public synchronized void sortPoints() {
        items.sortItems();
    }

    public boolean isNameFree(String name) {
        GeoPoint[] allPoints = items.getItems();
        for (int i = 0; i < allPoints.length; i++) {
            // Exact, case-sensitive match that also counts flag-3 points, so a marked-deleted name
            // still blocks reuse.
            if (name.equals(allPoints[i].getName())) {
                return false;
            }
        }
        return true;
    }

    public synchronized int collectMatches(RabinKarpMatcher matcher, Vector results) {
        GeoPoint[] allPoints = items.getItems();
        int count = 0;
        for (int i = 0; i < allPoints.length; i++) {
            GeoPoint point = allPoints[i];
            // Uses the same filter as getPoints(false, true), adds the matcher test, appends to
            // the caller's vector and returns only the number added by this call.
            if (items.getFlag(point) != 3 && point.isValid() && point.matchesFilter(matcher)) {
                results.addElement(point);
                count++;
            }
        }
        return count;
    }

    public synchronized int size() {
        return items.size();
    }
}
