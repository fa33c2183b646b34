/*
 * Records string keys and assigns each one an integer id, keeping both in a PropertySet as two
 * parallel arrays. Each addKey copies both arrays one slot longer and writes them back, so index i
 * of the key array always pairs with index i of the value array. asTable turns these pairs into a
 * Hashtable of NamedCode entries, and save serializes the whole store to a stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

public class KeyRegistry {

    private final PropertySet store;
    /**
     * Two independent counters per instance: odd ids run 1, 3, 5 and even ids run 2, 4, 6, so the
     * two groups never collide.
     */
    private int nextOddId = 1;
    private int nextEvenId = 2;

    public KeyRegistry() {
        store = new PropertySet();
        store.putStringArray("type.device.keys", new String[]{});
        store.putIntArray("values", new int[]{});
    }

    public Integer addKey(String key, boolean zero) {
        final String[] keys = store.getStringArray("type.device.keys");
        final int[] values = store.getIntArray("values");
        final String[] keys2 = new String[keys.length + 1];
        System.arraycopy(keys, 0, keys2, 0, keys.length);
        keys2[keys.length] = key;
        final int[] values2 = new int[values.length + 1];
        System.arraycopy(values, 0, values2, 0, values.length);
        final int value;
        // With zero true, the first call returns 2 and the next returns 4; with zero false, the
        // calls return 1 and then 3.
        if (zero) {
            value = nextEvenId;
            nextEvenId += 2;
        } else {
            value = nextOddId;
            nextOddId += 2;
        }
        values2[values.length] = value;
        store.putStringArray("type.device.keys", keys2);
        store.putIntArray("values", values2);
        return new Integer(value);
    }

    public Hashtable asTable() {
        final String[] keys = store.getStringArray("type.device.keys");
        final int[] values = store.getIntArray("values");
        final Hashtable table = new Hashtable();
        final NamedCode[] dk = new NamedCode[keys.length];
        for (int i = 0; i < keys.length; i++) {
            final NamedCode dk0 = new NamedCode(keys[i], values[i]);
            // If a key was added twice, the later pair overwrites the earlier one in the table,
            // although both stay in the stored arrays.
            table.put(keys[i], dk0);
        }

        return table;
    }

    public void save(OutputStream os) throws IOException {
        store.writeTo(os);
    }

    public boolean isEmpty() {
        // Reports empty when either of the two arrays is empty.
        return (store.getStringArray("type.device.keys").length == 0 || store.getIntArray("values").length == 0);
    }
}
