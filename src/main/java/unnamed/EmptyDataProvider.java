/*
 * Answers every ServiceRegistry query with a newly created empty result, and lookup returns an
 * empty string whatever the key.
 */
package unnamed;

import java.util.Hashtable;

public class EmptyDataProvider implements ServiceRegistry {
    public Hashtable getProperties() {
        return new Hashtable();
    }

    public KeyRegistry getContext() {
        return new KeyRegistry();
    }

    public Entry[] getEntries() {
        return new Entry[0];
    }

    public Object lookup(final String key) {
        return "";
    }
}
