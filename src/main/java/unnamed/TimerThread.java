/*
 * Runs a background thread that calls onTimeout on registered listeners once their timeout has
 * passed since their handle's timestamp. Schedule methods add handles to a shared Vector and wake
 * the loop, and the loop copies that Vector under its lock before calling listeners. stopTimer
 * clears the running flag, wakes the loop and waits for it to end.
 */
package unnamed;

import java.util.Vector;

public class TimerThread extends Thread {
    /**
     * Volatile so the loop sees the write from stopTimer without taking a lock.
     */
    private volatile boolean running = true;
    private final long interval;
    private final Vector listeners = new Vector();
    private long lastRun = 0;

    /**
     * Creates a new timer
     */
    public TimerThread(long interval) {
        super("Timer");
        this.interval = interval;
    }

    /**
     * Schedules the notification of continuous timer events.
     */
    public void schedule(Timed listener) {
        enqueue(new TimedHandle(listener, true));
    }

    /**
     * Schedules a one time notification request.
     */
    public void scheduleOnce(Timed listener) {
        enqueue(new TimedHandle(listener, false));
    }

    private void enqueue(final TimedHandle t) {
        synchronized (listeners) {
            if (!listeners.contains(t)) {
                listeners.addElement(t);
                // Wakes run if it is waiting because the list was empty.
                listeners.notify();
            }
        }
    }

    /**
     * Unschedules timed events.
     */
    public void unschedule(Timed listener) {
        listeners.removeElement(new TimedHandle(listener));
    }

    public void stopTimer() {
        running = false;
        synchronized (listeners) {
            listeners.notify();
        }
        try {
            join();
        } catch (InterruptedException ex) {
        }
    }

    public boolean isScheduled(Timed listener) {
        return listeners.contains(new TimedHandle(listener));
    }

    private boolean isDue(TimedHandle handle, long time) {
        Timed listener = handle.getKey();
        // Strictly greater: with timestamp 1000 and timeout 500, the handle is due at 1501, not
        // 1500.
        return (time - handle.getTimestamp()) > listener.getTimeout();
    }

    public void run() {
        // The first pass sleeps a full interval. Later passes subtract the last pass's duration,
        // so interval 1000 and a 300 ms pass give 700, and a non-positive delay skips sleeping.
        long delay = this.interval;
        while (running) {
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                }
            }

            TimedHandle[] handles;
            synchronized (listeners) {
                while (listeners.isEmpty()) {
                    try {
                        // Bounded wait, so the running flag is rechecked at least every five
                        // seconds even without a notify.
                        listeners.wait(5000);
                    } catch (InterruptedException ie) {
                    }

                    if (!running) return;
                }

                handles = new TimedHandle[listeners.size()];
                // Listeners are then called from this snapshot without holding the lock.
                listeners.copyInto(handles);
            }

            long time = System.currentTimeMillis();
            for (int i = 0; i < handles.length; i++) {
                TimedHandle handle = handles[i];
                if (isDue(handle, time)) {
                    try {
                        handle.getKey().onTimeout();
                        if (handle.getTimestamp() == 0L) { // a one time request, not yet notified
                            listeners.removeElement(handle);
                        }
                        handle.setTimestamp(time);
                    } catch (Throwable t) {
                        // Catch everything
                    }
                }
            }

            // subtract our latency
            delay = this.interval - (System.currentTimeMillis() - time);
        }
    }
}
