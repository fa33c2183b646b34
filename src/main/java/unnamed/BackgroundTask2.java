package unnamed;

/** Represents a task that runs in a background thread.
  * The class implementing this thread runs in a thread owned by {@link MapWorker}.
  */
public abstract class BackgroundTask2 implements Listener {
  protected volatile boolean cancelled = false;

  private volatile Listener listener;

  /**
   * Constructor.
   * @param listener The listener.
   */
  public BackgroundTask2(Listener listener) {
    this.listener = listener;
  }

  public BackgroundTask2() {
    this(null);
  }

  /**
   * Implement this method in the child class to do the actual work.
   * @return The task's result.
   */
  public abstract boolean execute() throws ChainedException;

  /** Cancels the running background task. */
  public synchronized void cancel() {
    cancelled = true;
  }

  /**
   * Sets the listener which is notified about the progress.
   * @param listener The listener to notified about the progress.
   */
  public final void setListener( Listener listener ) {
    this.listener = listener;
  }

  /**
   * Sets the progress.
   * @param value The progress value.
   */
  public final void setProgress(int value) {
    ProgressListener listener = this.listener;
    if ( listener != null ) {
      listener.setProgress(value);
    }
  }

  /**
   * Sets the total number of values.
   * @param total The total number.
   */
  public final void setTotal(int total) {
    ProgressListener listener = this.listener;
    if ( listener != null ) {
      listener.setTotal(total);
    }
  }

  public final void setStatus( String status ) {
    Listener listener = this.listener;
    if ( listener != null ) {
      listener.setStatus(status);
    }
  }

  public final void setMessage( String message ) {
    Listener listener = this.listener;
    if ( listener != null ) {
      listener.setMessage(message);
    }
  }

  public final void notifyDone() {
    Listener listener = this.listener;
    if ( listener != null ) {
      listener.notifyDone();
    }
  }

  public byte getPriority() {
    return 0;
  }
}
