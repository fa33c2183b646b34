package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * A read-only note shown in a form.
 */
public class NoteField extends FormItem {
    private final String note;

    public NoteField(int textId) {
        this(LocaleStrings.getString(textId));
    }

    public NoteField(String note) {
        super(null);
        this.note = note;
    }

    void onShow() {
    }

    protected Item createItem() {
        StringItem item = new StringItem(null, this.note);
        item.setLayout(Item.LAYOUT_EXPAND | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        return item;
    }

    public void refresh() {
    }
}
