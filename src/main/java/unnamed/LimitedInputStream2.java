/*
 * Wraps an input stream so that callers can read at most a fixed count of bytes, which is tracked
 * in one counter that reads and skips decrease. Once closed, every public call except close throws
 * an IOException. Any IOException from the wrapped stream marks this wrapper closed and calls
 * abortModules on the owning worker's connection before it is rethrown. Closing first drains the
 * unread bytes through skip and read, so the wrapped stream ends up positioned just past the
 * limited region.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

// Exposes at most a fixed number of bytes of the wrapped stream; closing skips what is left.
public final class LimitedInputStream2 extends InputStream {
    private final InputStream stream;
    /**
     * Bytes still allowed; once it reaches 0, reads report end of stream without touching the
     * wrapped stream.
     */
    private int remaining;
    private boolean closed;
    private final BackgroundWorker owner;

    public LimitedInputStream2(BackgroundWorker worker, int contentLength, InputStream inputStream) {
        this.owner = worker;
        this.remaining = contentLength;
        this.stream = inputStream;
    }

    public int available() throws IOException {
        if (closed) {
            throw new IOException("C");
        }

        try {
            // Caps the wrapped stream's estimate at the bytes still allowed.
            return Math.min(remaining, stream.available());
        } catch (IOException abort) {
            abortOnError();
            throw abort;
        }
    }

    public int read() throws IOException {
        if (closed) {
            throw new IOException("C");
        }

        if (remaining == 0) {
            return -1;
        }

        try {
            int value = stream.read();
            if (value != -1) {
                remaining--;
            }
            return value;
        } catch (IOException abort) {
            abortOnError();
            throw abort;
        }
    }

    public int read(byte[] data, int off, int len) throws IOException {
        if (closed) {
            throw new IOException("C");
        }

        if (remaining == 0) {
            return -1;
        }

        try {
            // The request is clamped so a bulk read never runs past the limit, e.g. remaining 3
            // and len 10 asks for 3 bytes.
            int read = stream.read(data, off, Math.min(remaining, len));
            if (read > 0) {
                remaining -= read;
            }
            return read;
        } catch (IOException abort) {
            abortOnError();
            throw abort;
        }
    }

    public long skip(long n) throws IOException {
        if (closed) {
            throw new IOException("C");
        }

        try {
            // Skips are also clamped to the limit, so skipped never exceeds remaining and the int
            // cast keeps a value in range.
            long skipped = stream.skip(Math.min(remaining, n));
            remaining = (int) (remaining - skipped);
            return skipped;
        } catch (IOException abort) {
            abortOnError();
            throw abort;
        }
    }

    public void close() throws IOException {
        if (!closed) {
            // Drain runs before the flag is set, because its skip and read calls throw once closed
            // is true.
            drain();
        }

        closed = true;
    }

    private void abortOnError() {
        closed = true;

        BackgroundWorker.getConnection(owner).abortModules();
    }

    private void drain() throws IOException {
        if (closed) {
            throw new IOException("C");
        }

        while (remaining > 0) {
            // Stops when skip makes no progress and read hits end of stream; a read that returns a
            // byte also consumes it, so the loop keeps advancing.
            if (skip(remaining) == 0 && read() == -1) {
                break;
            }
        }
    }
}
