/*
 * Base for command-backed entries. getProvider shows a ScreenEntry for the current displayable and
 * the subclass's command id through the owner's host, then asks the platform dialog factory for a
 * Selection, passing whether the host returned the same command; with no factory it returns null,
 * and setLevel ignores its argument.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

abstract class CommandAction implements TileSource {

	protected final Command command;
	protected Displayable displayable;

	private final ScreenFactory owner;
	
	public CommandAction(ScreenFactory owner,Command command) {
		this.owner=owner;
		this.command=command;
	}
	
	public final Selection getProvider() {
		final Command translated = ScreenFactory.getHost(owner).show(
				new ScreenEntry(displayable, getCommandId()));
		final DialogFactory factory = MainController.getInstance()
				.getPlatform().getDialogFactory();
		if (null != factory) {
			return factory.createSelection(displayable, translated, translated == command);
		}
		return null;
	}

	protected abstract byte getCommandId();

	public final void setLevel(int level) {
		/* empty */
	}
}
