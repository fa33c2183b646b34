/*
 * Keeps an ordered list of filter names as a persistent record under the key
 * "POI.FILTER.SETTINGS", read and written as one string array through Codec. Each mutator builds
 * or edits the array under the object lock and then calls save(), so every change is stored at
 * once. reset instead clears the list and deletes the stored key.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PoiFilterSettings extends PersistentRecord {

    private String[] filterNames = new String[0];

    public PoiFilterSettings(AbstractStore store) {
        super("POI.FILTER.SETTINGS", store);
    }

    public synchronized String[] getFilterNames() {
        return filterNames;
    }

    protected short getVersion() {
        return 0;
    }

    public void readFields(DataInputStream in) throws IOException {
        filterNames = Codec.readStrings(in);
    }

    public void writeFields(DataOutputStream out) throws IOException {
        if (null == filterNames) {
            filterNames = new String[0];
        }
        Codec.writeStrings(filterNames, out);
    }

    public synchronized void reset() {
        filterNames = new String[0];
        store.delete("POI.FILTER.SETTINGS");
    }

    public synchronized void addFilter(String filterName) {
        // One slot longer: with two names, both are copied and the new name lands at index 2.
        String[] names = new String[filterNames.length + 1];
        System.arraycopy(filterNames, 0, names, 0, filterNames.length);
        names[filterNames.length] = filterName;
        filterNames = names;
        try {
            save();
        } catch (SessionException e) {
        }
    }

    public synchronized void removeFilter(int index) {
        // Requires a non-empty list and an index in 0..length-1. An empty list gives a negative
        // array size. An index outside that range makes the loop copy every name into an array one
        // slot short, which throws.
        String[] names = new String[filterNames.length - 1];
        int j = 0;
        for (int i = 0; i < filterNames.length; ++i) {
            if (index != i) {
                names[j++] = filterNames[i];
            }
        }
        filterNames = names;
        try {
            save();
        } catch (SessionException e) {
        }
    }

    public synchronized void setFilter(int index, String name) {
        filterNames[index] = name;
        try {
            save();
        } catch (SessionException e) {
        }
    }

}
