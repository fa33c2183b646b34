package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A command that carries an icon index, an action code and the object the
 * action is performed on.
 */
public class LabeledCommand extends Command {
    private final int index;
    private final int code;
    private final Object payload;

    public LabeledCommand(String label, int commandType, int priority, int index, int code, Object payload) {
        super(label, commandType, priority);
        this.index = index;
        this.code = code;
        this.payload = payload;
    }

    public int getIndex() {
        return this.index;
    }

    public int getCode() {
        return this.code;
    }

    public Object getPayload() {
        return this.payload;
    }
}
