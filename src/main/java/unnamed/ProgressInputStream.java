/*
 * Wraps another stream, counts the bytes consumed through read and skip, and passes the running
 * count to a listener. Updates are throttled: the listener hears only after at least
 * notifyInterval bytes since the last update, or when the count equals the declared total. Call
 * setTotalBytes before reading, so that the interval and the completion check use the real size.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that wraps another {@code InputStream} and provides as
 * a further feature the ability to report progress through its {@link ProgressListener}.
 */
public class ProgressInputStream extends InputStream {
	private final ProgressListener listener;
	private final InputStream source;
	private int bytesSinceNotify;
	private int totalBytes;
	private int bytesRead;
	private double notifyInterval = 4096;

	public ProgressInputStream(InputStream source, ProgressListener listener) {
		this.source = source;
		this.listener = listener;
	}

	public final void setTotalBytes(int total) {
		this.totalBytes = total;
		this.listener.setTotal(total);
		// The interval is one twentieth of the total, with a floor of 4096. A total of 200000
		// gives 10000, and a total of 50000 gives 4096.
		this.notifyInterval = Math.max(4096, this.totalBytes / 20);
	}

	private void reportProgress(int count) {
		this.bytesRead += count;
		this.bytesSinceNotify += count;
		// The equality test pushes a final update when the last byte arrives, even if fewer than
		// notifyInterval bytes have built up.
		if (this.bytesSinceNotify >= this.notifyInterval || bytesRead == totalBytes) {
			this.listener.setProgress(this.bytesRead);
			this.bytesSinceNotify = 0;
		}
	}

	@Override
	public void close() throws IOException {
		this.source.close();
	}

	@Override
	public int read() throws IOException {
		int b = this.source.read();
		if (b != -1) {
			reportProgress(1);
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = this.source.read(b, off, len);
		// End of stream (-1) and zero-length reads add nothing to the count.
		if (n > 0) {
			reportProgress(n);
		}
		return n;
	}

	@Override
	public int read(byte[] b) throws IOException {
		int n = this.source.read(b);
		if (n > 0) {
			reportProgress(n);
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = this.source.skip(n);
		if (skipped > 0) {
			reportProgress((int) skipped);
		}
		return skipped;
	}
}
