/*
 * Lists logical names kept as RMS record stores whose names follow a "#rsfs#name#part#" pattern,
 * and opens each node as a RecordStoreHandle.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class RmsFileSystemProvider extends AbstractStore {

    public String[] listNames() {
        String[] stores = RecordStore.listRecordStores();
        if (stores == null)
            return new String[0];
        Vector res = new Vector();
        for (int i = 0; i < stores.length; i++) {
            String store = stores[i];
            // For "#rsfs#maps#0#", namePos points just after "maps" and s is "0", so "maps" is
            // listed; stores with any other part value are skipped.
            if (store.startsWith("#rsfs#") && store.endsWith("#")) {
                int namePos = store.indexOf('#', "#rsfs#".length());
                int p = store.indexOf('#', namePos + 1);
                String s = store.substring(namePos + 1, p);
                if ("0".equals(s)) {
                    res.addElement(store.substring("#rsfs#".length(), namePos));
                }
            }
        }
        String[] results = new String[res.size()];
        res.copyInto(results);
        return results;
    }

    protected Connection2 openNode(String name) {
        return new RecordStoreHandle(this, name);
    }

}
