package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class DisplayableCommandListener implements CommandListener {
    private final Displayable displayable;
    private Action callback;
    private boolean commandFired;
    private final byte kind;

    public DisplayableCommandListener(Displayable displayable, byte kind) {
        this.displayable = displayable;
        this.kind = kind;
    }

    public final Displayable getDisplayable() {
        return this.displayable;
    }

    public final Action getCallback() {
        return this.callback;
    }

    public void setCallback(Action callback) {
        this.callback = callback;
    }

    public final boolean isCommandFired() {
        return this.commandFired;
    }

    public void commandAction(final Command command, final Displayable displayable) {
        this.commandFired = true;
    }

    public final byte getKind() {
        return this.kind;
    }
}
