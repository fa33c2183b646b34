/*
 * Runs a job once, with a watchdog thread that can run before it. start2 stores the session and
 * starts the watchdog on a new thread. execute stops the watchdog and passes only the first caller
 * on to doExecute. runSafely wraps readData so that an IOException aborts the session's modules.
 * Registered listeners receive events from notifyListeners in the order they were added. Static
 * accessors let same-package code read the session and read or bump the retry count.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class BackgroundWorker {
	/**
	 * Bumped only through incrementRetryCount, which returns the value before the bump, so the
	 * first call yields 0.
	 */
	private volatile int retryCount;
	private final Vector listeners = new Vector();
	protected final IdleWatchdog worker = new IdleWatchdog(this);
	private SyncSession connection;
	private boolean started;
	private volatile ByteCountListener byteCounter;

	protected void addListener(final WorkerListener listener) {
		listeners.addElement(listener);
	}

	protected void notifyListeners(final Object obj, final int code) {
		for (int i = 0; i < listeners.size(); ++i) {
			final WorkerListener listener = (WorkerListener) listeners.elementAt(i);
			listener.onEvent(obj, code);
		}
	}

	/**
	 * Must run before runSafely, which dereferences this session when readData fails; each call
	 * starts another thread on the same watchdog.
	 */
	final void start2(final SyncSession connection) {
		this.connection = connection;
		new Thread(worker).start();
	}

	public final boolean execute() {
		worker.stop();

		// The synchronized check-and-set lets exactly one call reach doExecute, which then runs
		// outside the lock; the watchdog is stopped on every call, including those that return
		// false.
		synchronized (this) {
			if (started) {
				return false;
			} else {
				started = true;
			}
		}

		doExecute();
		return true;
	}

	protected abstract void doExecute();

	/**
	 * Reads incoming data; called through {@link #runSafely()}.
	 */
	protected abstract void readData() throws IOException;

	final void runSafely() {
		try {
			readData();
		} catch (final IOException ex) {
			connection.abortModules();
		}
	}

	abstract byte exchange(byte sequence, byte[] data) throws IOException;

	abstract void prepare() throws IOException;

	abstract DataInputStream getInput();

	public void pause() {
		worker.markActive();
	}

	public void resume() {
		worker.markIdle();
	}

	protected final void applyConnectionSettings(final ByteCountListener counter) {
		byteCounter = counter;
	}

	// tells the counter how many bytes went through the stream
	protected final void reportProgress(final Object stream, final int count) {
		// Reads the volatile field once, so a concurrent change between the null check and the
		// call cannot swap in a null.
		final ByteCountListener counter = byteCounter;
		if (counter != null) {
			counter.onBytesTransferred(stream, count);
		}
	}

	static int incrementRetryCount(final BackgroundWorker job) {
		return job.retryCount++;
	}

	static SyncSession getConnection(final BackgroundWorker job) {
		return job.connection;
	}

	static int getRetryCount(final BackgroundWorker job) {
		return job.retryCount;
	}
}
