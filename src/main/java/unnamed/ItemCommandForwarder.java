/*
 * Passes item commands on to the owning Container's screen-level commandAction, using the fixed
 * target displayable in place of the item so that one handler serves both.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

class ItemCommandForwarder implements ItemCommandListener {
    private final Displayable target;
    private final Container owner;

    ItemCommandForwarder(Container owner, Displayable target) {
        this.owner = owner;
        this.target = target;
    }

    public void commandAction(Command command, Item item) {
        this.owner.commandAction(command, this.target);
    }
}
