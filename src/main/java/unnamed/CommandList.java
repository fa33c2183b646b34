package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Collection of commands kept sorted by priority.
 * 
 */
public class CommandList extends ListenerSupport {

	private Command[] commands = new Command[0];

	/**
	 * Returns count of commands
	 */
	public int getCount() {
		return commands.length;
	}

	/**
	 * Returns command at given index
	 * @param idx
	 * @return requested command
	 */
	public Command getCommand(int idx) {
		return commands[idx];
	}

	/**
	 * Adds a new button at the right place
	 * @param cmd
	 */
	public void addCommand(Command cmd) {
		int meP = cmd.getPriority();
		int count = commands.length;
		Command[] data = new Command[count + 1];
		int i;
		for (i = 0; i < count && meP >= commands[i].getPriority(); i++)
			/* intentionally left blank*/ ;
		System.arraycopy(commands, 0, data, 0, i);
		data[i] = cmd;
		System.arraycopy(commands, i, data, i + 1, count - i);
		commands = data;
		notifyListeners();
	}

}
