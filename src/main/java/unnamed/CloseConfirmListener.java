/*
 * Command listener that saves the close-confirmation preference from a choice group, then hands
 * the same command on to the parent container.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class CloseConfirmListener implements CommandListener {
    private final ChoiceGroup choiceGroup;

    private final PrefStore settings;
    private final Container parent;


    CloseConfirmListener( Container parent, ChoiceGroup choiceGroup,
            PrefStore settings) {
        this.parent = parent;
        this.choiceGroup = choiceGroup;
        this.settings = settings;
    }

    public void commandAction(Command command, Displayable displayable) {
        // getSelectedFlags needs an array at least as long as the group, so the choice group must
        // hold at most one element. Only that first flag is read.
        boolean[] saved = new boolean[1];
        choiceGroup.getSelectedFlags( saved);
        // The stored value is the inverse of the selection: a checked first element stores false.
        settings.setBoolean("settings.other.close_confirm", saved[0] == false);
        // The setting is written before forwarding, so the parent's handling already sees the
        // updated value.
        parent.commandAction(command, displayable);
    }
}
