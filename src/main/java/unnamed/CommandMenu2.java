/*
 * Menu controller that maps item positions to a fixed Command array and hands a chosen command to
 * the container's display controller, together with the screen's listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class CommandMenu2 extends MenuKeyController {
    private final Command[] commands;
    private final Container commandHandler;
    private final DetailScreen screen;
    private final CommandMenuItem owner;

    CommandMenu2(CommandMenuItem owner, DetailScreen commandMenuItem, Command[] commands, Container commandHandler, DetailScreen screen) {
        super(commandMenuItem);
        this.owner = owner;
        this.commands = commands;
        this.commandHandler = commandHandler;
        this.screen = screen;
    }

    protected Command getCommandFor(int index) {
        // Positions outside the array yield null instead of throwing.
        return index >= 0 && index < this.commands.length ? this.commands[index] : null;
    }

    protected void onCommand(Command command, boolean typed) {
        // The typed flag is ignored, so every command goes through the same dispatch.
        this.commandHandler.getDisplayController().dispatch(command, this.screen.getListener2());
    }
}
