package unnamed;

/**
 * Receives the progress, status and messages of a task running in the
 * background, and the notice that it is done.
 */
public interface Listener extends ProgressListener {

  void setProgress(int value);

  void setTotal(int total);

  void setStatus(String status);

  void setMessage(String message);

  void notifyDone();
}
