/*
 * A form that creates its own back and OK commands and lets subclasses fire them at the registered
 * command listener, with the form itself as source. The CommandHost checks recognize those two
 * commands by identity, so resolve returns either one unchanged and passes any other command to
 * the inherited mapCommand.
 */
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
        // The last argument is true only when the "custom.text.fields" preference is false; a
        // missing preference counts as true, so the default passes false.
        super(runtime.getCanvas(), runtime.getTimer(), runtime.getPlatform(),
                !runtime.getUserStore().getPreferences().getBoolean("custom.text.fields", true));

        backCommand = new Command("", Command.SCREEN, 0);
        okCommand = new Command("", Command.OK, 0);
    }

    protected final void invokeOk() {
        getCommandListener().commandAction(okCommand, this);
    }

    protected final void invokeBack() {
        getCommandListener().commandAction(backCommand, this);
    }

    public final boolean isDefault(Command c) {
        return c == okCommand;
    }

    public final boolean canHandle(Command c) {
        return c == backCommand;
    }

    public final boolean checkCommand(Command c) {
        return isPrimaryCommand(c);
    }

    public final boolean isEnabled(Command c) {
        return isSecondaryCommand(c);
    }

    public final Command resolve(Command c) {
        if (isDefault(c) || canHandle(c))
            return c;
        else
            return super.mapCommand(c);
    }

    public final void refresh() {
        refreshForm();
    }

    public Displayable getDisplayable() {
        return this;
    }

    public final void onFocusChange(DualButtonBar core, int index) {
    }
}
