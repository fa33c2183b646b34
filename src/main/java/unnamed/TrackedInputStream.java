/*
 * Wraps a stream read from a store entry so that reads pass straight through to it and closing
 * also removes the entry: close shuts the wrapped stream, then deletes the key from the store.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class TrackedInputStream extends InputStream {
    InputStream stream;
    String key;
    AbstractStore store;
    private final MapCache mapCache;
    
    public TrackedInputStream(final MapCache mapCache, final InputStream stream, final AbstractStore store, final String key) {
        this.mapCache = mapCache;
        this.stream = stream;
        this.store = store;
        this.key = key;
    }
    
    public int read() throws IOException {
        return this.stream.read();
    }
    
    public int read(final byte[] buffer) throws IOException {
        return this.stream.read(buffer);
    }
    
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        return this.stream.read(buffer, offset, length);
    }
    
    // Closing also releases the stored entry the stream was read from.
    public void close() throws IOException {
        this.stream.close();
        // This runs only if the wrapped close returns normally; if that close throws, the entry
        // stays in the store.
        this.store.delete(this.key);
    }
}
