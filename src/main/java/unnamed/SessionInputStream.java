package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input side of {@link ProgressOutputStream}: every read counts as activity of the connection,
 * which keeps its idle watchdog from firing.
 */
public final class SessionInputStream extends InputStream {
    private final InputStream in;
    private final BackgroundWorker tracker;

    public SessionInputStream(BackgroundWorker tracker, InputStream in) {
        this.tracker = tracker;
        this.in = in;
    }

    public int read() throws IOException {
        int value = this.in.read();
        BackgroundWorker.incrementRetryCount(this.tracker);
        return value;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.in.read(buffer, offset, length);
        BackgroundWorker.incrementRetryCount(this.tracker);
        return count;
    }

    public long skip(long n) throws IOException {
        long skipped = this.in.skip(n);
        BackgroundWorker.incrementRetryCount(this.tracker);
        return skipped;
    }

    public int available() throws IOException {
        return this.in.available();
    }

    public void close() throws IOException {
        this.in.close();
    }
}
