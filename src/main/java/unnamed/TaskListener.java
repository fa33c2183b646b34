package unnamed;

public interface TaskListener extends Listener {
    public boolean prepareTask(BackgroundTask task);
    public void onTaskFinished(final BackgroundTask task, boolean success);
    public void onTaskError(final BackgroundTask task, final ChainedException ex);
    public void onTaskFailure(final BackgroundTask task, final Throwable ex);
}
