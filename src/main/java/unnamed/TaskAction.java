package unnamed;

/**
 * Action performed by a task, reporting its outcome as a boolean.
 */
public interface TaskAction {
	/**
	 * Runs the task and returns whether it succeeded.
	 */
	boolean performTask();
}
