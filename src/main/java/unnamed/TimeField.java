package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public class TimeField extends DateEditor {
    protected TextField textField;

    public TimeField(String title, long time) {
        super(title, time, DateField.TIME);
    }

    void onShow() {
        try {
            value.setTime(restoreFields());
        } catch (NumberFormatException ignored) {
        }
    }

    private long restoreFields() {
        String date = textField.getString();

        int hIdx = date.indexOf(':', 0);
        if (hIdx != -1) {
            int hours = Integer.valueOf(date.substring(0, hIdx)).intValue();
            int minutes;
            if (date.endsWith("PM")) {
                hours = hours % 12 + 12;
                minutes = Integer.valueOf(date.substring(hIdx + 1, date
                        .indexOf("PM"))).intValue();
            } else if (date.endsWith("AM")) {
                minutes = Integer.valueOf(date.substring(hIdx + 1, date
                        .indexOf("AM"))).intValue();
            } else {
                throw new NumberFormatException();
            }
            return hours * 60 * 60 * 1000 + minutes * 60 * 1000;
        }
        throw new NumberFormatException();
    }

    protected Item createItem() {
        this.textField = new TextField(this.label, this.formatTime(this.value),
                7, TextField.ANY);
        return this.textField;
    }

    private String formatTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        StringBuffer sb = new StringBuffer();
        sb.append(cal.get(Calendar.HOUR) < 10 ? "0" + cal.get(Calendar.HOUR)
                : "" + cal.get(Calendar.HOUR));
        sb.append(":");
        sb.append(cal.get(Calendar.MINUTE) < 10 ? "0" + cal.get(Calendar.MINUTE)
                : "" + cal.get(Calendar.MINUTE));
        sb.append(cal.get(Calendar.AM_PM) == cal.PM ? "PM" : "AM");
        return sb.toString();
    }
}
