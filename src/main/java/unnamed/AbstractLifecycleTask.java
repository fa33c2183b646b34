/*
 * Base for lifecycle tasks: subclasses supply start, stop, refresh and index setting, while the
 * selected index defaults to -1 and the pause, resume and detach hooks do nothing.
 */
package unnamed;

public abstract class AbstractLifecycleTask implements Lifecycle
{
    /**
     * Volatile so that an index written by one thread is seen by others without locking.
     */
    protected volatile int index;

    public abstract void stop();

    public abstract void start();

    public abstract void refresh();

    public abstract void setIndex(int index);

    public int getSelectedIndex()
    {
        return -1;
    }

    protected void onDetach()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }
}
