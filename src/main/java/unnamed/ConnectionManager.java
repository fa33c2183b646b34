package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens server connections on their own threads ({@link ConnectorTask}), so
 * that a connection attempt can be timed out or cancelled.
 */
public class ConnectionManager {
    private final ThreadPool pool = new ThreadPool("Connector");
    private final Vector tasks = new Vector();
    private boolean cancelled;

    /**
     * Opens the url and waits for it at most timeout ms.
     *
     * @return the stream of the connection, or null when it timed out or was
     *         cancelled
     */
    public BackgroundWorker open(String url, int timeout) throws IOException {
        ConnectorTask task;
        synchronized (this.tasks) {
            if (this.cancelled) {
                return null;
            }
            task = new ConnectorTask(this, url);
            this.tasks.addElement(task);
        }
        task.start();

        long deadline = System.currentTimeMillis() + timeout;
        synchronized (this.tasks) {
            while (this.tasks.contains(task) && !this.cancelled) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    this.tasks.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (this.tasks.contains(task) || this.cancelled) {
                task.cancel();
                return null;
            }
        }
        task.rethrowError();
        return task.getStream();
    }

    /** Cancels the attempts under way and refuses new ones until {@link #reset}. */
    public void cancel() {
        synchronized (this.tasks) {
            this.cancelled = true;
            for (int i = 0; i < this.tasks.size(); i++) {
                ((ConnectorTask) this.tasks.elementAt(i)).cancel();
            }
            this.tasks.notifyAll();
        }
    }

    public void reset() {
        synchronized (this.tasks) {
            this.cancelled = false;
        }
    }

    static ThreadPool getContext(ConnectionManager connector) {
        return connector.pool;
    }

    static Vector getTasks(ConnectionManager connector) {
        return connector.tasks;
    }
}
