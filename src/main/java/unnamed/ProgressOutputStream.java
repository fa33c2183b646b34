/*
 * Output stream wrapper that forwards writes and flushes to the wrapped stream. After each
 * forwarded write or flush it calls BackgroundWorker.incrementRetryCount for the tracker, so the
 * worker sees progress as data moves.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends OutputStream {
    private final OutputStream out;
    private final BackgroundWorker tracker;

    public ProgressOutputStream(BackgroundWorker tracker, OutputStream out) {
        this.tracker = tracker;
        this.out = out;
    }

    public void write(int val) throws IOException {
        this.out.write(val);
        BackgroundWorker.incrementRetryCount(this.tracker);
    }

    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    /**
     * Splits writes into chunks of at most 4096 bytes and counts one step per chunk; e.g. 10000
     * bytes go out as 4096, 4096 and 1808, giving three counts. A zero length writes and counts
     * nothing.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        int remaining = length;
        int pos = offset;
        while (remaining > 0) {
            int toSend = Math.min(4096, remaining);
            this.out.write(buffer, pos, toSend);
            BackgroundWorker.incrementRetryCount(this.tracker);
            pos += toSend;
            remaining -= toSend;
        }
    }

    /**
     * Close forwards without counting.
     */
    public void close() throws IOException {
        this.out.close();
    }

    public void flush() throws IOException {
        this.out.flush();
        BackgroundWorker.incrementRetryCount(this.tracker);
    }
}
