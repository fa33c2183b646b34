/*
 * Converts a Command into an IndexState and appends it to this RouteModel. A LabeledCommand
 * contributes its label and its index, any other command contributes only its label, and a null
 * command still appends an empty entry.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class CommandEntryAdapter extends RouteModel {
    public void addCommandEntry(final Command command) {
        final IndexState entry;
        if (command instanceof LabeledCommand) {
            final LabeledCommand labeledCommand = (LabeledCommand)command;
            (entry = new IndexState()).setText(((Command)labeledCommand).getLabel());
            entry.setPrimaryIndex(labeledCommand.getIndex());
        }
        else {
            entry = new IndexState();
            if (command != null) {
                entry.setText(command.getLabel());
            }
        }
        this.append(entry);
    }
}
