/*
 * Caches a byte array read from a property set under the key "hsh".
 */
package unnamed;

public class HashCache {
    private volatile byte[] hash;

    public void clear() {
        hash = null;
    }

    public boolean load(PropertySet props) {
        // An empty set returns false and leaves any earlier hash in place.
        if (props.isEmpty()) return false;
        clear();
        byte[] data = props.getByteArray("hsh");
        if (data == null) return false;
        hash = data;
        return true;
    }

    public byte[] getHash() {
        return hash;
    }
}
