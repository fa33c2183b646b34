/*
 * Switches a SessionControl online or offline, picking the callback by direction, and then blocks
 * until the done flag becomes true. When the switch reported true the network is disconnected. The
 * task ends with a five-second pause and reports success only if it was not cancelled.
 */
package unnamed;

public class LoadWaiter extends BackgroundTask2 {
    private final SessionControl loader;
    private final boolean ascending;
    private volatile boolean done;
    private Object lock = new Object();

    public LoadWaiter(SessionControl loader, boolean ascending) {
        this.loader = loader;
        this.ascending = ascending;
    }

    public boolean execute() {
        int i = 0;
        boolean started;
        if (this.ascending) {
            this.loader.setListener(new AscendingLoadCallback(this));
            started = this.loader.setOnline(true);
        } else {
            this.loader.setListener(new DescendingLoadCallback(this));
            started = this.loader.setOnline(false);
        }
        // Wait until a callback reports completion
        while (!this.done) {
            synchronized (this.lock) {
                try {
                    this.lock.wait(5000);
                }
                catch (InterruptedException e) {
                    // An interrupt ends the wait early and reports failure, skipping the
                    // disconnect.
                    return false;
                }
            }
        }
        if (started) {
            MainController.getInstance().getNetwork().disconnect();
        }
        if (!this.cancelled) {
            try {
                Thread.sleep(5000);
            }
            catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        if (!this.cancelled) {
            i = 1;
        }
        return i != 0;
    }
}
