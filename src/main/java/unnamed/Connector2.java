/*
 * Base for named tasks that fetch a URL through HttpFetchTask, which is handed this object so it
 * can report results through the setters into the volatile fields. startTask runs the fetch on its
 * own thread via start(), while runTask calls performTask on the caller's thread and rethrows any
 * recorded error unchecked. Both register this object with the shared timer and set an absolute
 * deadline. onTimeout then unschedules it once the task is done, has an error, or is past the
 * deadline.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Wykonywanie zadań
 * 
 */
public abstract class Connector2 implements Timed {
	protected ExceptionAlertHandler task;
	protected TimerThread scheduler;
	protected long deadline;
	protected volatile String name;
	protected volatile boolean done;
	protected volatile Exception error;
	protected volatile int status;
	protected volatile String body;

	public void setError(Exception exception) {
		this.error = exception;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDone(boolean b) {
		this.done = b;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setBody(String str) {
		try {
			if (str != null) {
				// The string is Base64 text decoded as UTF-8; a null argument keeps the previous
				// body, and any decoding failure sets the body to null.
				this.body = new String(Base64Codec2.decode(str), "UTF-8");
			}
		} catch (Exception ioe) {
			this.body = null;
		}
	}

	public String getBody() {
		return body;
	}

	public abstract String getTaskName();

	/***
	 * Invoke a task asynchronously.
	 * 
	 * @param url
	 *            task URL
	 * @param timeout
	 *            time to wait for successful request execution
	 */
	public void startTask(final String url, int timeout) {
		startTaskWithParams(url, new Hashtable(), timeout);
	}

	public void startTaskWithParams(final String url, Hashtable params, int timeout) { 
		scheduler = MainController.getInstance().getTimer();
		scheduler.schedule(this);
		deadline = System.currentTimeMillis() + timeout;
		task = new HttpFetchTask(getTaskName() + " invoker", url, params, this);
		task.start();
	}

	/**
	 * Invoke a task synchronously
	 * 
	 * @param url
	 *            task URL
	 * @param timeout
	 *            time to wait for callback
	 */
	public void runTask(final String url, int timeout) {
		runTaskWithParams(url, new Hashtable(), timeout);
	}

	public void runTaskWithParams(final String url, Hashtable params, int timeout) {
		try {
			scheduler = MainController.getInstance().getTimer();
			scheduler.schedule(this);
			deadline = System.currentTimeMillis() + timeout;
			task = new HttpFetchTask(getTaskName() + " invoker", url, params, this);
			task.performTask();
			if (error != null) {
				// The fetch task sets error while performTask runs, so a failed request surfaces
				// here as the caller's own exception.
				throw error;
			}
		} catch (Throwable thrown) {
			throw Connector2.<RuntimeException>sneakyThrow(thrown);
		}
	}

	public long getTimeout() {
		return 5000;
	}

	public void onTimeout() {
		if (done) {
			scheduler.unschedule(this);
		} else {
			if (error != null) {
				scheduler.unschedule(this);
			} else if (System.currentTimeMillis() > deadline) {
				scheduler.unschedule(this);
			}
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original Throwable, checked or not, propagates
		// without a throws clause.
		throw (T) thrown;
	}
}
