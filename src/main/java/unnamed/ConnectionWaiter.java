/*
 * Waits in 5-second slices until the session is connected, then requests a forced sync and returns
 * true unless cancelled. When not connected at the start, it installs a HolderWrapper listener
 * built on this waiter. connected is volatile, so a write from another thread ends the loop.
 */
package unnamed;

public class ConnectionWaiter extends BackgroundTask2 {

	private final SessionControl connection;
	private volatile boolean connected;
	private Object lock;
	private int retriesLeft;
	private SessionListener listener2;

	public ConnectionWaiter(SessionControl connection) {
		this.lock = new Object();
		this.retriesLeft = 3;
		this.connection = connection;
	}

	public boolean execute() {
		if (!this.connection.isConnected()) {
			this.listener2 = new HolderWrapper(this);
			this.connection.setListener(this.listener2);
		} else {
			this.connected = true;
		}

		while (!this.connected) {
			synchronized (this.lock) {
				try {
					this.lock.wait(5000L);
					// The third unanswered wait runs LoadWaiter with true and, if that succeeds,
					// again with false, then re-checks the connection. Later timeouts only wait.
					if (!this.connected && this.retriesLeft > 0 &&
							--this.retriesLeft == 0) {
						LoadWaiter waiter = new LoadWaiter(this.connection,
								true);
						if (waiter.execute()) {
							waiter = new LoadWaiter(this.connection, false);
							waiter.execute();
						}

						if (!this.connection.isConnected()) {
							this.connection.setListener(this.listener2);
						} else {
							this.connected = true;
						}
					}
				} catch (InterruptedException e) {
					return false;
				}
			}
		}

		MainController.getInstance().getNetwork().requestForcedSync();
		return !this.cancelled;
	}
}
