/*
 * Persists a navigation history, its active position and a set of date properties as three
 * separate records in the host store, not through the base record's field stream, whose read and
 * write hooks are empty. routes and waypoints stay null until load, reset or a setter runs. load
 * reads the active index first and hands it to the NavigationHistory constructor, then reads the
 * dates. save writes the history, then its cursor, then the dates. onIndex writes each cursor
 * change straight to the active-waypoint record.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WaypointStore extends PersistentRecord implements IndexListener {
    private NavigationHistory routes;
    /**
     * Volatile because the getters and setters are not synchronized, so a value set on one thread
     * is seen by others.
     */
    private volatile PropertySet waypoints;

    public WaypointStore(AbstractStore host) {
        super("nx.waypoints", host);
    }

    /**
     * Saves the new position immediately. An IOException is dropped so the callback never throws,
     * which means the stored cursor can fall behind the in-memory one.
     */
    public void onIndex(int positionZo12) {
        try {
            this.saveActiveWaypoint(positionZo12);
        } catch (IOException ignored) {
        }

    }

    /**
     * When opening the record raises AppException2, the result is an empty history rather than an
     * error.
     */
    private synchronized NavigationHistory loadWaypoints() throws IOException {
        NavigationHistory history;
        try {
            InputStream is = store.openInput("nx.waypoints");
            DataInputStream dis = new DataInputStream(is);

            try {
                int index = loadActiveWaypoint();
                history = new NavigationHistory(dis, index);
            } finally {
                Codec.closeQuietly(dis);
            }
        } catch (AppException2 e) {
            history = new NavigationHistory();
        }
        return history;
    }

    /**
     * The cursor record is written only after the history stream is closed.
     */
    private synchronized void saveWaypoints(NavigationHistory history) throws IOException {
        OutputStream os = store.openOutput("nx.waypoints");
        DataOutputStream dos = new DataOutputStream(os);

        try {
            history.writeFields(dos);
        } finally {
            Codec.closeQuietly(dos);
        }

        this.saveActiveWaypoint(history.getCursor());
    }

    /**
     * Returns null, not an empty set, when the record cannot be opened or readFrom throws
     * InstantiationException, so getDates can return null after load.
     */
    private synchronized PropertySet loadDates() throws IOException {
        Object history;
        try {
            InputStream is = store.openInput("nx.waypoints.dates");

            try {
                history = PropertySet.readFrom(is);
            } catch (InstantiationException e) {
                history = null;
            } finally {
                Codec.closeQuietly(is);
            }
        } catch (AppException2 e) {
            history = null;
        }

        return (PropertySet) history;
    }

    private synchronized void saveDates(PropertySet dates) throws IOException {
        OutputStream os = store.openOutput("nx.waypoints.dates");

        try {
            dates.writeTo(os);
        } finally {
            Codec.closeQuietly(os);
        }

    }

    /**
     * Defaults to position 0 when the record cannot be opened.
     */
    private synchronized int loadActiveWaypoint() throws IOException {
        int time;
        try {
            InputStream is = store.openInput("nx.active.waypoint");
            DataInputStream dis = new DataInputStream(is);

            try {
                time = dis.readInt();
            } finally {
                Codec.closeQuietly(dis);
            }
        } catch (AppException2 e) {
            time = 0;
        }

        return time;
    }

    private synchronized void saveActiveWaypoint(int positionZo12) throws IOException {
        OutputStream os = store.openOutput("nx.active.waypoint");
        DataOutputStream dos = new DataOutputStream(os);

        try {
            dos.writeInt(positionZo12);
        } finally {
            Codec.closeQuietly(dos);
        }

    }

    private synchronized void clearStorage() {
        store.delete("nx.waypoints");
        store.delete("nx.active.waypoint");
        store.delete("nx.waypoints.time");
    }

    protected short getVersion() {
        return 0;
    }

    public void readFields(DataInputStream in) {
    }

    /**
     * After the stored records are deleted, both fields get new empty objects, so a later save
     * writes empty data.
     */
    public void reset() {
        this.clearStorage();
        this.routes = new NavigationHistory();
        this.resetDates();
    }

    public void writeFields(DataOutputStream out) {
    }

    /**
     * Any IOException from the three writes becomes a SessionException. Writes that already
     * finished are not undone.
     */
    public void save() throws SessionException {
        try {
            this.saveWaypoints(this.routes);
            this.saveDates(this.waypoints);
        } catch (IOException ex) {
            throw new SessionException(ex);
        }
    }

    public void load() throws IOException {
        this.routes = this.loadWaypoints();
        this.waypoints = this.loadDates();
    }

    public NavigationHistory getWaypoints() {
        return this.routes;
    }

    public void setWaypoints(NavigationHistory routes) {
        this.routes = routes;
    }

    public void resetDates() {
        this.waypoints = new PropertySet();
    }

    public void setDates(PropertySet waypoints) {
        this.waypoints = waypoints;
    }

    public PropertySet getDates() {
        return this.waypoints;
    }
}
