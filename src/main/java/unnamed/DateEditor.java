package unnamed;

import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Item;

/**
 * Form item editing a date and/or a time.
 */
public class DateEditor extends FormItem {

    protected final Date value;
    private final int mode;
    protected DateField dateField;

    public DateEditor(String title, long time, int mode) {
        super(title);
        this.value = new Date(time);
        this.mode = mode;
    }

    public void refresh() {
        if (label != null) {
            props.putLong(label, value.getTime());
        }
    }

    protected Item createItem() {
        dateField = new DateField(key, mode);
        dateField.setDate(value);
        return dateField;
    }

    void onShow() {
        Date date = dateField.getDate();
        if (date != null) {
            value.setTime(date.getTime());
        }
    }
}
