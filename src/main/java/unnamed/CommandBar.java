package unnamed;

import javax.microedition.lcdui.Command;

/**
 * An observable list of commands (buttons).
 */
public class CommandBar extends ListenerSupport {
    private Command firstCommand;
    private Command secondCommand;
    private Command thirdCommand;

    public CommandBar() {
        super();
    }

    public Command getFirstCommand() {
        return this.firstCommand;
    }

    public void setFirstCommand(Command newValue) {
        // Both null, or the same instance: no change. A non-null value equal to the current one:
        // no change. A null value replacing a non-null one counts as a change and notifies the
        // listeners.
        if (newValue != this.firstCommand && (newValue == null || !newValue.equals(this.firstCommand))) {
            this.firstCommand = newValue;
            notifyListeners();
        }
    }

    public Command getSecondCommand() {
        return this.secondCommand;
    }

    public void setSecondCommand(Command newValue) {
        if (newValue != this.secondCommand && (newValue == null || !newValue.equals(this.secondCommand))) {
            this.secondCommand = newValue;
            notifyListeners();
        }
    }

    public Command getThirdCommand() {
        return this.thirdCommand;
    }

    public void setThirdCommand(Command newValue) {
        if (newValue != this.thirdCommand && (newValue == null || !newValue.equals(this.thirdCommand))) {
            this.thirdCommand = newValue;
            notifyListeners();
        }
    }

}
