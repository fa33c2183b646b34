package unnamed;

/**
 * Callbacks around a background task's life: preparation before it runs, completion, reported
 * errors and unexpected failures.
 */
public interface TaskListener extends Listener {
    public boolean prepareTask(BackgroundTask2 task);
    public void onTaskFinished(final BackgroundTask2 task, boolean success);
    public void onTaskError(final BackgroundTask2 task, final ChainedException ex);
    public void onTaskFailure(final BackgroundTask2 task, final Throwable ex);
}
