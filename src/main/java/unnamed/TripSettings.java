/*
 * Persistent record, stored under "mp.tripinfo", that holds the name of the current routing map
 * entry and a property set of trip settings. Two map entry names take turns: getAlternateMapName
 * gives the name the next map should be stored under, and switchMap makes that name current once
 * it exists, saves this record and deletes the old entry. Every accessor and mutator except the
 * field serializers is synchronized on the instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TripSettings extends PersistentRecord {
    private String mapName;
    private PropertySet settings;

    protected TripSettings(final AbstractStore store) {
        super("mp.tripinfo", store);
        this.mapName = "mp.routing";
        this.settings = new PropertySet();
    }

    public synchronized void reset() {
        this.store.delete("mp.tripinfo");

        // The delete results are ignored, so a map entry that is already missing does not stop the
        // reset.
        if (!this.store.delete("mp.routing")) {}

        if (!this.store.delete("mp.routing.1")) {}

        this.mapName = "mp.routing";
        this.settings = new PropertySet();
    }

    public void readFields(final DataInputStream in) throws IOException {
        this.mapName = in.readUTF();

        try {
            this.settings = PropertySet.readFrom((InputStream)in);
        }
        catch (InstantiationException ex) {
            // If the stored settings cannot be instantiated, they fall back to an empty set, while
            // the map name read just before is kept.
            this.settings = new PropertySet();
        }
    }

    public void writeFields(final DataOutputStream out) throws IOException {
        out.writeUTF(this.mapName);
        this.settings.writeTo(out);
    }

    protected short getVersion() {
        return 1;
    }

    public synchronized String getActualMapName() {
        return this.mapName;
    }

    public synchronized Byte getTripType() {
        return this.settings.getByte("mp.triptype");
    }

    public synchronized String getAlternateMapName() {
        if (this.mapName.equals("mp.routing"))
            return "mp.routing.1";

        if (this.mapName.equals("mp.routing.1"))
            return "mp.routing";

        // Any other current name maps to "mp.routing", the same result as when the current name is
        // "mp.routing.1".
        return "mp.routing";
    }

    public synchronized void switchMap(final long newMapVersion, final byte tripType) throws SessionException {
        String oldMapName = null;
        String newMapName = null;

        // If the current name is neither map name, both locals stay null.
        if (this.mapName.equals("mp.routing")) {
            oldMapName = "mp.routing";
            newMapName = "mp.routing.1";
        }
        else if (this.mapName.equals("mp.routing.1")) {
            oldMapName = "mp.routing.1";
            newMapName = "mp.routing";
        }

        if (!this.store.exists(newMapName))
            throw new RuntimeException("Setting new actual map file failed, map file doesn't exist:" + newMapName);

        this.mapName = newMapName;
        this.settings.putByte("mp.triptype", tripType);
        // Saving before deleting means a SessionException from save leaves the old map entry still
        // in the store.
        save();

        this.store.delete(oldMapName);
    }

    public synchronized void setTripDescriptions(final PropertySet descriptions) throws SessionException {
        this.settings.putObject("mp.trip.descriptions", (ResourceHandler)descriptions);
        save();
    }

    public synchronized PropertySet getTripDescriptions() {
        return (PropertySet)this.settings.getObject("mp.trip.descriptions");
    }

    public synchronized boolean mapFileExists() throws SessionException {
        return this.store.exists(this.mapName);
    }
}
