package unnamed;

/**
 * Receives the progress of a task.
 */
public interface ProgressListener {

	void setProgress(int value);

	void setTotal(int total);
}
