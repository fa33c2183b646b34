package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * A form that fires and recognizes its own OK and back commands.
 */
public abstract class CommandForm
    extends CustomForm
    implements CommandHost
{
    private final Command backCommand;
    private final Command okCommand;

    public CommandForm(MainController runtime) {
        super(runtime.getCanvas(), runtime.getTimer(), runtime.getPlatform(),
                !runtime.getUserStore().getPrefStore().getBoolean("custom.text.fields", true));

        backCommand = new Command("", Command.SCREEN, 0);
        okCommand = new Command("", Command.OK, 0);
    }

    protected final void invokeOk() {
        super.owner.getCommandListener().commandAction(okCommand, this);
    }

    protected final void invokeBack() {
        super.owner.getCommandListener().commandAction(backCommand, this);
    }

    public final boolean isOkCommand(Command c) {
        return c == okCommand;
    }

    public final boolean isBackCommand(Command c) {
        return c == backCommand;
    }

    public final boolean checkPrimaryCommand(Command c) {
        return isPrimaryCommand(c);
    }

    public final boolean checkSecondaryCommand(Command c) {
        return isSecondaryCommand(c);
    }

    public final Command mapCommand(Command c) {
        if (isOkCommand(c) || isBackCommand(c))
            return c;
        else
            return super.mapCommand(c);
    }

    public final void refresh() {
        refreshForm();
    }

    public Displayable asDisplayable() {
        return this;
    }

    public final void onFocusChange(DualButtonBar core, int index) {
    }
}
