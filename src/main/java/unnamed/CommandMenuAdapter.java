/*
 * Turns each received command into an IndexState appended to this list, keeping the label and, for
 * LabeledCommand instances, their index too.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class CommandMenuAdapter extends SelectableItemList {
	public void onCommand(Command command) {
		IndexState state;
		if (command instanceof LabeledCommand) {
			LabeledCommand labeledCommand = (LabeledCommand) command;
			state = new IndexState();
			state.setText(((Command) labeledCommand).getLabel());
			state.setPrimaryIndex(labeledCommand.getIndex());
		} else {
			state = new IndexState();
			// A null command still appends an entry, just without text.
			if (command != null) {
				state.setText(command.getLabel());
			}
		}

		this.append(state);
	}
}
