/*
 * Handles commands on a number entry screen, hiding the keyboard first for every command. OK dials
 * the typed text if it is not empty, and clear removes the last character. Any other command is
 * passed to the Container.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

class TextInputCommandListener implements CommandListener {
    private final Command okCommand;
    private final TextField input;
    private final Command clearCommand;
    private final Container screen;

    TextInputCommandListener(Container screen, Command okCommand, TextField input, Command clearCommand) {
        this.screen = screen;
        this.okCommand = okCommand;
        this.input = input;
        this.clearCommand = clearCommand;
    }

    public void commandAction(Command command, Displayable displayable) {
        UiContext keyboard = Container.getUiContext(this.screen);
        keyboard.hide();
        if (command == this.okCommand) {
            // An empty entry is ignored rather than dialed.
            String text = this.input.getString();
            if (text.length() > 0) {
                MainController.getInstance().dialNumber(text);
            }
        } else if (command == this.clearCommand) {
            String text = this.input.getString();
            if (text.length() > 0) {
                this.input.setString(text.substring(0, text.length() - 1));
            }
        } else {
            // Any other command goes to the container's handler with the same displayable.
            this.screen.commandAction(command, displayable);
        }
    }
}
