/*
 * Base for components that report themselves to one optional ResultHandler.
 */
package unnamed;

public abstract class NotifyingComponent {
	private ResultHandler listener;

	protected final void notifyListener() {
		ResultHandler target = this.listener;
		// With no listener set, notifying does nothing.
		if (target != null) {
			target.handleResult(this);
		}

	}
}
