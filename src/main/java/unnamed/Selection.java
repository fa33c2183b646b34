package unnamed;

import javax.microedition.lcdui.Command;

public final class Selection {
    public final int index;
    public final MenuItemSpec item;
    public final Command command;

    public Selection(int index, MenuItemSpec item, Command command) {
        this.index = index;
        this.item = item;
        this.command = command;
    }
}
