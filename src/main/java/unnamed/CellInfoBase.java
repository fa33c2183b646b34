/*
 * Builds the names of cell-identity keys for one network type and registers them. Subclasses
 * supply four name lists (mcc, mnc, lac, cid), the network type and how values are read. The
 * constructor loads the lists and the type, then builds a KeyRegistry whose handles are also kept
 * in a Hashtable under the same full names. Each full name has the form category + "." + type +
 * "." + name; for type "gsm" and mcc name "a" that gives "mcc.gsm.a".
 */
package unnamed;

import java.util.Hashtable;

public abstract class CellInfoBase implements ServiceRegistry
{
    private final String keyPrefix;
    private final String[] mccKeys;
    private final String[] mncKeys;
    private final String[] lacKeys;
    private final String[] cidKeys;
    private final Hashtable cache = new Hashtable();
    private final KeyRegistry store;

    /**
     * The abstract loaders run from the constructor, before any subclass field initializers, so
     * implementations must not depend on subclass instance fields. The order matters: createStore
     * reads the four arrays and keyPrefix, so it must come last. The cache already exists here
     * because field initializers run before this body.
     */
    public CellInfoBase()
    {
        this.mccKeys = this.loadMccNames();
        this.mncKeys = this.loadMncNames();
        this.lacKeys = this.loadLacNames();
        this.cidKeys = this.loadCidNames();
        this.keyPrefix = new StringBuffer().append(".").append(this.getNetworkType()).append(".").toString();
        this.store = this.createStore();
    }
    protected abstract String[] loadMccNames();
    protected abstract String[] loadMncNames();
    protected abstract String[] loadLacNames();
    protected abstract String[] loadCidNames();
    protected abstract String getNetworkType();
    protected abstract Object readValue(String key, String category);
    protected abstract boolean isMissing(String key);

    public Entry[] getEntries()
    {
        // The array is sized to the total of the four lists and filled in a fixed order: mcc, mnc,
        // lac, cid. With 2 mcc, 1 mnc, 0 lac and 3 cid names there are 6 entries, and the cid
        // entries sit at indices 3 to 5.
        Entry[] entries = new Entry[this.mccKeys.length + this.mncKeys.length + this.lacKeys.length + this.cidKeys.length];
        int index = 0;

        int i;
        for(i = 0; i < this.mccKeys.length; ++i)
        {
            String value = this.mccKeys[i];
            // The value comes from the subclass, given the bare name and its category; the entry
            // itself gets the full prefixed name.
            Object number = this.readValue(value, "mcc");
            entries[index++] = new Entry(new StringBuffer().append("mcc").append(this.keyPrefix).append(value).toString(), number);
        }

        for(i = 0; i < this.mncKeys.length; ++i)
        {
            String key = this.mncKeys[i];
            Object value = this.readValue(key, "mnc");
            entries[index++] = new Entry(new StringBuffer().append("mnc").append(this.keyPrefix).append(key).toString(), value);
        }

        for(i = 0; i < this.lacKeys.length; ++i)
        {
            String key = this.lacKeys[i];
            Object value = this.readValue(key, "lac");
            entries[index++] = new Entry(new StringBuffer().append("lac").append(this.keyPrefix).append(key).toString(), value);
        }

        for(i = 0; i < this.cidKeys.length; ++i)
        {
            String key = this.cidKeys[i];
            Object value = this.readValue(key, "cid");
            entries[index++] = new Entry(new StringBuffer().append("cid").append(this.keyPrefix).append(key).toString(), value);
        }

        return entries;
    }

    public KeyRegistry getContext()
    {
        return this.store;
    }

    /**
     * Calling this again registers every name in a new registry and overwrites the cached handles.
     * The registry kept by the constructor stays unchanged.
     */
    public KeyRegistry createStore()
    {
        KeyRegistry store = new KeyRegistry();
        this.fillStore(store, this.mccKeys, new StringBuffer().append("mcc").append(this.keyPrefix).toString());
        this.fillStore(store, this.mncKeys, new StringBuffer().append("mnc").append(this.keyPrefix).toString());
        this.fillStore(store, this.lacKeys, new StringBuffer().append("lac").append(this.keyPrefix).toString());
        this.fillStore(store, this.cidKeys, new StringBuffer().append("cid").append(this.keyPrefix).toString());
        return store;
    }

    private void fillStore(KeyRegistry store, String[] keys, String prefix)
    {
        for(int i = 0; i < keys.length; ++i)
        {
            String key = new StringBuffer().append(prefix).append(keys[i]).toString();
            // isMissing gets the bare name, not the full key. If a name repeats within one list,
            // the later handle replaces the earlier one in the cache.
            this.cache.put(key, store.addKey(key, this.isMissing(keys[i])));
        }
    }

    public Hashtable getProperties()
    {
        // Returns the live table, so changes made by callers show up here.
        return this.cache;
    }

    public Object lookup(String key)
    {
        Object result;
        // Unlike fillStore, this passes the whole argument to isMissing. The result is a zero Long
        // when that check holds and the string "unknown" otherwise.
        if(this.isMissing(key))
        {
            result = new Long(0L);
        }
        else
        {
            result = "unknown";
        }

        return result;
    }
}
