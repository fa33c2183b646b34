package unnamed;

import javax.microedition.lcdui.Command;

public class CommandMenuAdapter extends SelectableItemList {
	public void onCommand(Command command) {
		IndexState state;
		if (command instanceof LabeledCommand) {
			LabeledCommand labeledCommand = (LabeledCommand) command;
			state = new IndexState();
			state.setLabel(((Command) labeledCommand).getLabel());
			state.setKey(labeledCommand.getKey());
		} else {
			state = new IndexState();
			if (command != null) {
				state.setLabel(command.getLabel());
			}
		}

		this.append(state);
	}
}
