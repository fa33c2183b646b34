/*
 * Holds the state of one form entry, which is its key, text, commands and command listener, and
 * builds a fresh lcdui Item from it on demand. Commands and the listener are recorded first, and
 * buildItem copies them onto each Item that the subclass's createItem returns. show runs the
 * subclass's onShow hook before marking the item visible. notifyOwner refreshes from the property
 * set when nothing changed and then reports to the owner.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/** An item that appears in a form. */
public abstract class FormItem {
    protected String label;
    protected PropertySet props;
    protected FormOwner owner;
    final String key;
    private volatile boolean visible;
    private String text;
    private Command[] commands;
    private ItemCommandListener listener;

    protected FormItem(String key) {
        this.key = key;
        commands = new Command[0];
    }

    public void setText(String text) {
        this.text = text;
    }

    public final void setTextId(int resourceId) {
        setText(LocaleStrings.getString(resourceId));
    }

    public final String getText() {
        return text;
    }

    final void clearVisible() {
        visible = false;
    }

    public final boolean isVisible() {
        return visible;
    }

    protected abstract Item createItem();

    final Item buildItem() {
        Item item = createItem();
        for (int i = 0; i < commands.length; i++) {
            item.addCommand(commands[i]);
        }

        if (listener != null) item.setItemCommandListener(listener);
        return item;
    }

    public final void addCommand(final Command c) {
        // Grows the array by one on each call, so commands keep the order they were added in, and
        // duplicates are kept.
        final Command[] newCommands = new Command[commands.length + 1];
        System.arraycopy(commands, 0, newCommands, 0, commands.length);

        newCommands[commands.length] = c;
        commands = newCommands;
    }

    public final void setCommandListener(ItemCommandListener listener) {
        this.listener = listener;
    }

    abstract void onShow();

    final void show() {
        onShow();
        visible = true;
    }

    protected final void notifyOwner(boolean changed) {
        // Only an unchanged result with property data present triggers refresh; the owner is told
        // in both cases.
        if (!changed && props != null) refresh();
        if (owner != null) owner.onShowChanged(changed);
    }

    public final void showNow() {
        show();
    }

    public void setOwner(FormOwner owner) {
        this.owner = owner;
    }

    public abstract void refresh();

    public void setData(String label, PropertySet props) {
        this.label = label;
        this.props = props;
    }
}
