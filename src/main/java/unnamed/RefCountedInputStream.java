/*
 * Input stream wrapper that, when closed, decrements the owner store's per-key read count under
 * the store's lock and removes the entry once it would reach zero.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class RefCountedInputStream extends WrappedInputStream {
    private boolean closed;
    private final String key;
    private final AbstractStore owner;

    RefCountedInputStream(AbstractStore owner, InputStream stream, String key) {
        super(stream);
        this.owner = owner;
        this.key = key;
        this.closed = false;
    }

    public void close() throws IOException {
        // The closed flag makes repeated close calls decrement only once. The finally block
        // updates the count even if closing the wrapped stream throws.
        if (!this.closed) {
            try {
                super.close();
            }
            finally {
                synchronized (this.owner.lock) {
                    Integer count = (Integer)this.owner.readCounts.get(this.key);

                    // The key's entry must be present here. A count of 1 drops the key instead of
                    // storing 0.
                    if (count.intValue() == 1) {
                        this.owner.readCounts.remove(this.key);
                    }
                    else {
                        this.owner.readCounts.put(this.key, new Integer(count.intValue() - 1));
                    }

                    this.closed = true;
                }
            }
        }
    }
}
