package unnamed;

/** 
 * Describes the interface for objects that execute code, but do not
 * implement {@link Runnable}.
 */
public 
interface Task
{
	/**
	 * Call the execution logic of this object.
	 */
	void execute();
}
