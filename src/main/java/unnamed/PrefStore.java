package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * User preferences: named values kept in a {@link PropertySet} record.
 * Changes are written back by {@link #saveQuietly()}.
 */
public class PrefStore extends PersistentRecord {
    private PropertySet values;
    private boolean modified;

    public PrefStore(AbstractStore store) {
        super("nx.prefs", store);
        this.values = new PropertySet();
    }

    protected short getVersion() {
        return 0;
    }

    public synchronized void reset() {
        this.store.delete("nx.prefs");
        this.values = new PropertySet();
        this.modified = false;
    }

    public synchronized void readFields(DataInputStream in) throws IOException {
        try {
            this.values = PropertySet.readFrom((InputStream) in);
        } catch (InstantiationException e) {
            throw new IOException(e.toString());
        }
        this.modified = false;
    }

    public synchronized void writeFields(DataOutputStream out) throws IOException {
        this.values.writeTo(out);
    }

    /** Saves the changed values, ignoring a failure. */
    public void saveQuietly() {
        synchronized (this) {
            if (!this.modified) {
                return;
            }
            this.modified = false;
        }
        try {
            save();
        } catch (Exception e) {
            synchronized (this) {
                this.modified = true;
            }
        }
    }

    public synchronized boolean contains(String key) {
        return this.values.containsKey(key);
    }

    public synchronized void remove(String key) {
        if (this.values.remove(key) != null) {
            this.modified = true;
        }
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = this.values.getBoolean(key);
        return value == null ? defaultValue : value.booleanValue();
    }

    public synchronized void setBoolean(String key, boolean value) {
        this.values.putBoolean(key, value);
        this.modified = true;
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public synchronized boolean[] getBooleans(String key, boolean[] defaultValue) {
        boolean[] value = this.values.getBooleanArray(key);
        return value == null ? defaultValue : value;
    }

    public synchronized void setBooleans(String key, boolean[] value) {
        this.values.putBooleanArray(key, value);
        this.modified = true;
    }

    public synchronized void setInt(String key, int value) {
        this.values.putInt(key, value);
        this.modified = true;
    }

    public synchronized long getLong(String key, long defaultValue) {
        Long value = this.values.getLong(key);
        return value == null ? defaultValue : value.longValue();
    }

    public synchronized void setLong(String key, long value) {
        this.values.putLong(key, value);
        this.modified = true;
    }

    public void putLong(String key, long value) {
        setLong(key, value);
    }

    public synchronized void putLongs(String[] keys, long[] values) {
        for (int i = 0; i < keys.length; i++) {
            this.values.putLong(keys[i], values[i]);
        }
        this.modified = true;
    }

    public synchronized float getFloat(String key, float defaultValue) {
        Float value = this.values.getFloat(key);
        return value == null ? defaultValue : value.floatValue();
    }

    public synchronized void setFloat(String key, float value) {
        this.values.putFloat(key, value);
        this.modified = true;
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = this.values.getString(key);
        return value == null ? defaultValue : value;
    }

    /** Stores a string; null removes the key. */
    public synchronized void setString(String key, String value) {
        if (value == null) {
            this.values.remove(key);
        } else {
            this.values.putString(key, value);
        }
        this.modified = true;
    }
}
