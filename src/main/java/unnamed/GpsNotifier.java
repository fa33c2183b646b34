/*
 * Runs a worker thread that hands GPS events from postEvent to registered TripListeners. postEvent
 * queues active events in pending and others in recentFixes, then wakes the worker. performTask
 * drains both under the pending lock and dispatches outside it to a snapshot of the listeners,
 * dropping stale recent fixes. The same lock guards lastEventTime and suspended, which drive the
 * idle timeout reported to the owner.
 */
package unnamed;

import java.util.Vector;

class GpsNotifier extends Worker implements LocationNotifier {

	private final GpsReceiver owner;
	private final Vector pending;
	private final SlotBuffer recentFixes;
	/**
	 * -1 means unset; the first idle pass starts the clock from it.
	 */
	private long lastEventTime;
	private final Vector listeners;
	private boolean suspended;

	public GpsNotifier(GpsReceiver owner) {
		super("GPS notifier");
		lastEventTime = -1;
		this.owner = owner;
		pending = new Vector(5);
		listeners = new Vector(10);
		recentFixes = new SlotBuffer();
		start();
	}

	public boolean performTask() {
		boolean noEvents = false;
		GpsEvent[] activeEvents = null;
		GpsEvent[] recentEvents = null;
		synchronized(pending) {
			try {
				// Wakes on postEvent's notify or after one second, so the idle check below also
				// runs when no events arrive.
				pending.wait(1000);
			} catch (InterruptedException e) {
				return false;
			}

			if (pending.isEmpty() && recentFixes.isEmpty()) {
				long currentTime = System.currentTimeMillis();
				if (lastEventTime == -1L) {
					lastEventTime = currentTime;
				} else if (currentTime - lastEventTime > 10000L) {
					lastEventTime = currentTime;
					noEvents = suspended;
				}
			} else {
				if (!pending.isEmpty()) {
					activeEvents = new GpsEvent[pending.size()];
					pending.copyInto(activeEvents);
					pending.removeAllElements();
				}
				if (!recentFixes.isEmpty()) {
					recentEvents = recentFixes.takeAll();
				}
			}
		}

		long now = System.currentTimeMillis();
		if (recentEvents != null) {
			for (int i = 0; i < recentEvents.length; i++) {
				GpsEvent event = recentEvents[i];
				// Recent fixes at least 1750 ms old are skipped, e.g. one stamped 1000 and
				// dispatched at 2800.
				if (event != null && now - event.timestamp < 1750) {
					dispatch(event);
				}
			}
		}

		if (activeEvents != null) {
			for (int i = 0; i < activeEvents.length; i++) {
				GpsEvent event = activeEvents[i];
				if (event.active || now - event.timestamp < 3500) {
					dispatch(event);
				}
			}
		}

		if (noEvents) {
			owner.notifyTimeout();
		}

		return true;
	}

	public void postEvent(GpsEvent event) {
		synchronized(pending) {
			lastEventTime = System.currentTimeMillis();
			if (event.active) {
				pending.addElement(event);
			} else {
				recentFixes.put(event);
			}

			pending.notify();
		}
	}

	private void dispatch(GpsEvent event) {
		TripListener[] targets;
		synchronized(listeners) {
			targets = new TripListener[listeners.size()];
			listeners.copyInto(targets);
		}

		long ignored = 0;

		for (int i = 0; i < targets.length; i++) {
			try {
				event.dispatchTo(targets[i], owner);
			} catch (Throwable e) {
				;
			}
		}

	}

	public void addListener(TripListener listener) {
		synchronized(listeners) {
			if (!listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		}
	}

	public void removeListener(TripListener listener) {
		listeners.removeElement(listener);
	}

	public void clear() {
		synchronized(pending) {
			pending.removeAllElements();
			lastEventTime = System.currentTimeMillis();
		}
	}

	public void suspend() {
		synchronized(pending) {
			suspended = true;
			lastEventTime = System.currentTimeMillis();
		}
	}

	public void resume() {
		synchronized(pending) {
			suspended = false;
		}
	}

	protected boolean exceptionHandler(Throwable e) {
		return true;
	}

	public void shutdown() {
		killWorker();
	}
}
