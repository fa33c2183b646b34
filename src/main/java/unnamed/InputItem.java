/*
 * Wraps a MIDP DateField in a form item and stores the chosen instant as a long in props under the
 * item's label. In the constructor, a value of -1 means unset and is replaced by the server time.
 * The parts of that time which the field's mode cannot show are saved separately. createItem must
 * run before onShow, because onShow copies the field's date back into value. refresh then puts the
 * saved parts back before storing the result.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Item;

public class InputItem extends FormItem
{
    private final int kind;
    protected final Date value;
    private final boolean unset;
    private DateField dateField;
    private Calendar calendar;
    private int hour;
    private int day;
    private int month;
    private int year;
    private int minute;

    public InputItem(final String name, long value, final int kind)
    {
        super(name);
        calendar = Calendar.getInstance();
        this.kind = kind;
        // -1 is the sentinel for no stored value; refresh writes -1 back while the item is hidden.
        unset = value == -1L;
        if (kind == 3)
        {
            this.value = new Date(unset ? MainController.getInstance().getEventBus().getServerTime() : value);
        }
        else
        {
            if (unset)
            {
                value = MainController.getInstance().getEventBus().getServerTime();
            }
            calendar.setTime(new Date(value));
            // Clears milliseconds, so the date and time modes store values at whole seconds;
            // DATE_TIME (3) skips this step.
            calendar.set(14, 0);

            // TIME mode: year, month and day are kept aside and the date is reset to 1970-01-01,
            // so the field edits only the time of day.
            if (kind == 2)
            {
                year = calendar.get(1);
                calendar.set(1, 1970);
                month = calendar.get(2);
                calendar.set(2, 0);
                day = calendar.get(5);
                calendar.set(5, 1);
            }
            else if (kind == 1)
            {
                // DATE mode: hour and minute are kept aside and zeroed, so the field edits only
                // the date.
                hour = calendar.get(11);
                calendar.set(11, 0);
                minute = calendar.get(12);
                calendar.set(12, 0);
            }
            this.value = calendar.getTime();
        }
    }

    void onShow()
    {
        value.setTime(dateField.getDate().getTime());
    }

    protected Item createItem()
    {
        dateField = new DateField(key, kind);
        dateField.setDate(new Date(value.getTime()));
        return dateField;
    }

    /**
     * Example in TIME mode: the field is edited to 14:30, and restoreFields puts the saved year,
     * month and day back, giving that day at 14:30.
     */
    public void refresh()
    {
        calendar.setTime(value);
        restoreFields();
        if (label != null)
        {
            props.putLong(label, unset && !isVisible() ? -1L : calendar.getTime().getTime());
        }
    }

    /**
     * Reverses the constructor's stripping for the same mode; DATE_TIME has nothing to restore.
     */
    private void restoreFields()
    {
        if (kind == 2)
        {
            calendar.set(1, year);
            calendar.set(2, month);
            calendar.set(5, day);
        }
        else if (kind == 1)
        {
            calendar.set(11, hour);
            calendar.set(12, minute);
        }
    }
}
