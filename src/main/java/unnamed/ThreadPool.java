package unnamed;

import java.util.Vector;

public final class ThreadPool {
    private final Vector workers = new Vector();
    final String description;

    // Lifecycle --------------------------------------------------------------

    /**
     * Creates a new empty worker pool. Pools can be used to collectively
     * control the lifetime of multiple tasks.
     *
     * @param  name  The pool's name for debugging.
     */
    public ThreadPool(final String name) {
        description = new StringBuffer().append("[tpool: ").append(name).append(
                ", ").append(super.toString()).append("]").toString();
    }

    // Internals --------------------------------------------------------------

    void register(final Worker w) {
        workers.addElement(w);
    }

    void unregister(final Worker w) {
        workers.removeElement(w);
    }

    // Actions ----------------------------------------------------------------

    /**
     * Kills all tasks associated with this pool's lifetime.
     */
    public void killAll() {
        final Vector tasks = snapshot();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            try {
                final Worker task = (Worker) tasks.elementAt(i);
                if (task.isAlive()) task.killWorker();
            } catch (final Exception ex) {
            }
        }
    }

    // Basics -----------------------------------------------------------------

    public String toString() {
        return description;
    }

    // Helpers ----------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private Vector snapshot() {
        synchronized (workers) {
            final Vector copy = new Vector(workers.size());
            Utils.addAll(copy, workers.elements());
            return copy;
        }
    }

}
