package unnamed;

/**
 * A pausable worker thread that repeatedly invokes [performTask] until it
 * returns false or [killWorker] is called.
 *
 * Control surface:
 *  - [pauseWorker]/[resumeWorker]/[isPaused] flip the `stop` flag under
 *    [monitor]; the run loop parks on `monitor.wait()` while paused.
 *  - [killWorker] sets `finishJob = true` then `join`s the wrapping
 *    [RunOnceThread], blocking until the work loop has exited.
 *  - [runOnce] lets one extra iteration run while paused.
 *  - [setDelay] inserts a wait between iterations via `monitor.wait(ms)` so
 *    a kill request can cut the delay short.
 *
 * Subclasses override [performTask] for the actual work; the boolean
 * contract is "more work to do, please call again" vs "stop the worker".
 * Override [exceptionHandler] to decide whether to continue after a
 * Throwable.
 */
public class Worker implements TaskAction
{
    /**
     * String representation returned by [toString].
     */
    protected final String name;

    /**
     * Guards all mutable fields below and is the wait/notify channel for
     * pause, resume, kill, and runOnce signals.
     */
    protected final Object monitor = new Object();

    /**
     * Worker delay between successive [performTask] calls in milliseconds.
     * Read under [monitor]; written by [setDelay] under the same lock.
     */
    private int waitDelay;

    /**
     * Set true to terminate the work loop at the next iteration.
     */
    private volatile boolean finishJob;

    /**
     * Pause flag: when true, the run loop blocks on [monitor] until either
     * [resumeWorker] is called or a [runOnce] signal arrives.
     */
    protected volatile boolean stop;

    /**
     * Number of pending [runOnce] iterations, consumed by the run loop
     * while paused.
     */
    private int pendingIterations;

    /**
     * The wrapping [RunOnceThread]; its [RunOnceThread.start] spawns the
     * underlying thread and its [RunOnceThread.join] is what [killWorker]
     * waits on.
     */
    private final RunOnceThread myself;
    private ThreadPool pool;
    private final TaskAction delegate;

    /**
     * Convenience constructor: builds the worker with the supplied label and
     * no owning thread pool.
     *
     * @param label human-readable label used in [toString]
     */
    public Worker(String label)
    {
        this(label, null);
    }

    /**
     * Convenience constructor with an owning pool and no delegate.
     *
     * @param label human-readable label
     * @param pool  thread pool that owns lifecycle registration; may be null
     */
    public Worker(String label, ThreadPool pool)
    {
        this(null, label, pool);
    }

    /**
     * Full constructor; delegates work to the supplied [TaskAction] when
     * [performTask] is called but falls through to its own no-op `return
     * false` if the delegate is null (lets a subclass override
     * [performTask] directly).
     *
     * @param task  delegate providing the actual work; may be null to use
     *              the subclass's [performTask] override
     * @param label human-readable label used in [toString]
     * @param pool  thread pool that owns lifecycle registration; may be
     *              null
     */
    public Worker(TaskAction task, String label, ThreadPool pool)
    {
        StringBuffer buffer = new StringBuffer();
        name = buffer.append("[thread: ").append(label).append(", ").append(super.toString()).append(pool != null ? ", " + pool.description : "").append("]").toString();
        if (pool != null)
        {
            pool.register(this);
        }
        waitDelay = 0;
        finishJob = false;
        stop = false;
        this.pool = pool;
        pendingIterations = 0;
        delegate = task;
        myself = new RunOnceThread(this);
    }

    /**
     * The actual thread body.
     *
     * Loop shape:
     *  1. Block on `monitor.wait` whenever `stop` is set, consuming
     *     [pendingIterations] signals if any are queued.
     *  2. Call [performTask]; on false or on a Throwable that
     *     [exceptionHandler] declines to handle, set [finishJob] and
     *     return.
     *  3. Park on `monitor.wait(waitDelay)` for the inter-iteration delay
     *     — a kill notifies the wait, the loop wakes, sees finishJob, and
     *     exits.
     */
    final void run()
    {
        while (!finishJob)
        {
            synchronized (monitor)
            {
                if (stop && !finishJob)
                {
                    try
                    {
                        // pendingIterations > 0: skip the wait and consume
                        // one queued runOnce. Otherwise park until notified,
                        // then consume one if any arrived.
                        if (pendingIterations > 0)
                        {
                            pendingIterations--;
                        }
                        else
                        {
                            monitor.wait();

                            if (pendingIterations > 0)
                            {
                                pendingIterations--;
                            }
                        }
                    }
                    catch (final InterruptedException e)
                    {
                        finishJob = true;
                        return;
                    }
                }

                if (finishJob)
                {
                    removeFromPool();
                    return;
                }
            }

            try
            {
                try
                {
                    if (!performTask())
                    {
                        finishJob = true;
                        removeFromPool();
                        return;
                    }
                }
                catch (final Throwable t)
                {
                    try
                    {
                        if (!exceptionHandler(t))
                        {
                            finishJob = true;
                            return;
                        }
                    }
                    catch (final Throwable handlerError)
                    {
                        return;
                    }
                }
            }
            catch (Throwable e)
            {
                throw e;
            }
            // Inter-iteration delay; a kill notification cuts it short.
            synchronized (monitor)
            {
                if (!stop && waitDelay > 0)
                {
                    try
                    {
                        monitor.wait(waitDelay);
                    }
                    catch (final InterruptedException e)
                    {
                        finishJob = true;
                        return;
                    }
                    if (finishJob)
                    {
                        removeFromPool();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unregisters this worker from its owning pool, idempotent under null.
     */
    private void removeFromPool()
    {
        if (pool != null)
        {
            pool.unregister(this);
            pool = null;
        }
    }

    /**
     * Hook called when the work loop catches a Throwable.
     *
     * @param t the throwable thrown by [performTask]
     * @return true to continue running (swallow the exception), false to
     *         terminate the worker
     */
    protected boolean exceptionHandler(final Throwable t)
    {
        return false;
    }

    /**
     * Sets the inter-iteration delay in milliseconds; a value of 0 or less
     * disables the wait so [performTask] runs as fast as it can.
     *
     * @param delay delay in milliseconds between successive iterations
     */
    public void setDelay(final int delay)
    {
        synchronized (monitor)
        {
            waitDelay = delay;
        }
    }

    /**
     * Pauses the worker after the current iteration; does not wait for it.
     */
    public void pauseWorker()
    {
        synchronized (monitor)
        {
            stop = true;
        }
    }

    /**
     * Returns the current pause state.
     *
     * @return true when the run loop is paused
     */
    public boolean isPaused()
    {
        synchronized (monitor)
        {
            return stop;
        }
    }

    /**
     * Wakes the worker if it is paused, clearing the [stop] flag.
     */
    public void resumeWorker()
    {

        synchronized (monitor)
        {
            stop = false;
            monitor.notifyAll();
        }
    }

    /**
     * Permanently terminates the worker and waits for the underlying thread
     * to finish exiting the run loop. When called from the worker's own
     * thread, the [isCurrent] guard skips the `join`.
     */
    public final void killWorker()
    {

        synchronized (monitor)
        {
            finishJob = true;
            stop = false;
            if (!isCurrent())
            {
                monitor.notifyAll();
            }
        }
        try
        {
            if (!isCurrent())
            {
                myself.join();
            }
        }
        catch (final InterruptedException e)
        {
            return;
        }
        finally
        {
            removeFromPool();
        }
    }

    /**
     * Forces a single [performTask] iteration even if the worker is paused.
     *
     * <p>Routed through [monitor] so the wake is delivered atomically with
     * the increment.
     */
    public void runOnce()
    {
        synchronized (monitor)
        {
            pendingIterations ++;
            monitor.notifyAll();
        }
    }

    /**
     * Default iteration body: forwards to the [TaskAction] delegate if one
     * was supplied at construction, otherwise returns false to terminate
     * the worker. Subclasses without a delegate override this directly.
     *
     * @return true to request another iteration, false to stop the worker
     */
    public boolean performTask()
    {
        if (delegate != null)
        {
            return delegate.performTask();
        }
        return false;
    }

    /**
     * @return the human-readable worker label
     */
    public String toString()
    {
        return name;
    }

    /**
     * Signals whether the worker has been told to finish.
     *
     * @return true once `finishJob` is set
     */
    protected final boolean isFinished()
    {
        return finishJob;
    }

    /**
     * @return true if the underlying thread is still alive
     */
    public boolean isAlive()
    {
        return myself.isAlive();
    }

    /**
     * Sets the underlying thread's priority.
     *
     * @param priority J2ME thread priority constant
     */
    public void setPriority(final int priority)
    {
        myself.setPriority(priority);
    }

    /**
     * Starts the underlying thread.
     */
    public void start()
    {
        myself.start();
    }

    /**
     * Identity check: `myself == Thread.currentThread()`.
     *
     * @return true if the caller is running on this worker's own thread
     */
    public boolean isCurrent()
    {
        return myself == Thread.currentThread();
    }
}
