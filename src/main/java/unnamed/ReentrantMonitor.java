/*
 * A reentrant lock that hands ownership over first in, first out. The waiters vector holds the
 * owner at index 0, followed by the queued threads in arrival order, and holdCount counts nested
 * acquisitions. All state is guarded by waiters, which is also the wait/notify object. Each lock
 * or successful tryLock needs a matching unlock from the same thread.
 */
package unnamed;

import java.util.Vector;

public final class ReentrantMonitor {
	private final Vector waiters;
	private Thread owner;
	private int holdCount;
	private final String name;

	public ReentrantMonitor(String name) {
		this.waiters = new Vector();
		this.name = name;
	}

	public boolean tryLock() {
		Thread current = Thread.currentThread();
		synchronized (this.waiters) {
			// Fails while any thread is queued, even when no thread owns the lock, so that the
			// queue order holds.
			if (this.owner == null && this.waiters.isEmpty()) {
				this.waiters.addElement(current);
				this.owner = current;
				this.holdCount = 1;
				return true;
			} else if (current.equals(this.owner)) {
				this.owner = current;
				++this.holdCount;
				return true;
			} else {
				return false;
			}
		}
	}

	public void lock() {
		try {
			Thread current = Thread.currentThread();
			synchronized (this.waiters) {
				if (this.owner != null && current.equals(this.owner)) {
					this.owner = current;
					++this.holdCount;
					return;
				}

				this.waiters.addElement(current);

				try {
					while (!current.equals(this.waiters.firstElement())) {
						// The timed wait rechecks the head of the queue every 5 seconds even
						// without a notify.
						this.waiters.wait(5000L);
					}
				} catch (InterruptedException e) {
					// Removes the interrupted thread so it does not stay in the queue.
					this.waiters.removeElement(current);
					throw e;
				}

				this.owner = current;
				this.holdCount = 1;
			}
		} catch (Throwable t) {
			// passes the interruption on without declaring it
			throw sneakyThrow(t);
		}
	}

	/** lock() under a signature that shows the InterruptedException it passes on. */
	public void lockInterruptibly() throws InterruptedException {
		lock();
	}

	public void unlock() {
		this.release(Thread.currentThread());
	}

	public void release(Thread owner) {
		synchronized (this.waiters) {
			if (this.owner != owner
					|| this.waiters.firstElement() != owner) {
				throw new IllegalStateException();
			}

			--this.holdCount;
			if (this.holdCount == 0) {
				this.owner = null;
				// Dropping the head promotes the next queued thread; notifyAll wakes every waiter,
				// but only the new head leaves its loop.
				this.waiters.removeElementAt(0);
				if (!this.waiters.isEmpty()) {
					this.waiters.notifyAll();
				}
			}

		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
