/*
 * Handles item commands for a form field. The info command shows, in an alert, the message stored
 * for the clicked item. The delete command removes the last character of the bound text field.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

class AlertCommandListener implements ItemCommandListener {
    private final Command infoCommand;
    private final Hashtable messages;
    private final Command deleteCommand;
    private final Item field;
    private final Container screen;

    AlertCommandListener(Container screen, Command infoCommand, Hashtable messages, Command deleteCommand, Item field) {
        this.screen = screen;
        this.infoCommand = infoCommand;
        this.messages = messages;
        this.deleteCommand = deleteCommand;
        this.field = field;
    }

    public void commandAction(Command command, Item item) {
        if (command == this.infoCommand) {
            // The lookup is keyed by the Item that raised the command, not by field. An item with
            // no entry gives an alert with a null body.
            String s = (String) this.messages.get(item);
            Alert alert = new Alert(item.getLabel(), s, null, AlertType.INFO);
            // -2 is Alert.FOREVER in MIDP, so the alert stays until the user dismisses it.
            alert.setTimeout(-2);
            this.screen.getDisplayController().pushScreen(alert, (byte) 127);
        } else if (command == this.deleteCommand) {
            // field must be a TextField for this cast to succeed; an empty string is left
            // unchanged.
            TextField textField = (TextField) this.field;
            String text = textField.getString();
            if (text.length() > 0) {
                textField.setString(text.substring(0, text.length() - 1));
            }
        }
    }
}
