/*
 * Output stream wrapper that, on its first close, removes its key from the owner store's write
 * lock table under the store's lock, even if the wrapped close throws.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class TrackedOutputStream extends WrappedOutputStream {
    private boolean closed;
    private final String key;
    private final AbstractStore owner;

    TrackedOutputStream(AbstractStore owner, OutputStream out, String key) {
        super(out);
        this.owner = owner;
        this.key = key;
        this.closed = false;
    }

    public void close() throws IOException {
        // The closed flag keeps later close calls from touching the lock table again.
        if (!this.closed) {
            try {
                super.close();
            }
            finally {
                synchronized (this.owner.lock) {
                    this.owner.writeLocks.remove(this.key);
                    this.closed = true;
                }
            }
        }
    }

    public void write(byte[] data, int start, int length) throws IOException {
        // Bulk writes go straight to the wrapped stream in one call.
        this.out.write(data, start, length);
    }
}
