/*
 * Wraps a list screen, built by the given dialog factory, as a command action whose back command
 * goes to the base class, and reports a fixed command id.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class CommandGroup extends CommandAction {
	private final ScreenFactory host;

	public CommandGroup(ScreenFactory host, ItemList items, Command replyCmd, Command backCmd, Command homeCmd, Command[] optionCmds, boolean search, DialogFactory waitDialog) {
		super(host, backCmd);
		this.host = host;
		this.displayable = waitDialog.createListScreen(items, replyCmd, backCmd, homeCmd, optionCmds, search, ScreenFactory.getHost(host));
	}

	public byte getCommandId() {
		return -128;
	}
}
