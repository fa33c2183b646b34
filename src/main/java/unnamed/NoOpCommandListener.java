/*
 * Command listener whose commandAction does nothing, so commands on its displayable have no
 * effect.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class NoOpCommandListener implements CommandListener {
    private final MainController app;

    NoOpCommandListener(MainController app) {
        this.app = app;
    }

    public void commandAction(Command command, Displayable displayable) {
    }
}
