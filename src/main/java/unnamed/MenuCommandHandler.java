/*
 * Handles a command by running the base handling, setting an EmptyMarker callback when the
 * container's OK command fired, then turning off the store's notifications.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

class MenuCommandHandler extends DisplayableCommandListener {
	private final Container container;
	private final ItemStore store;

	MenuCommandHandler(ItemStore store, Displayable d, byte commandId, Container container) {
		super(d, commandId);
		this.store = store;
		this.container = container;
	}

	public void commandAction(Command c, Displayable d) {
		super.commandAction(c, d);
		if (c == this.container.okCommand) {
			this.setCallback(new EmptyMarker());
		}

		// This runs for every command, not only OK.
		this.store.getStore().setNotificationsOn(false);
	}
}
