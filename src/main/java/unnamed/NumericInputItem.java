package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public class NumericInputItem extends FormItem
{
    /**
     * Maximum length of the text field's content.
     */
    private int maxLength;

    /**
     * The current value of this item.
     */
    protected int value;

    /**
     * Text field UI element.
     */
    protected TextField textField;

    /**
     * Creates new numeric text field for form.
     *
     * @param titleId string id of the title.
     * @param value   initial value to be set.
     */
    public NumericInputItem(int titleId, int value) {
        this(LocaleStrings.getString(titleId), value);
    }

    /**
     * Creates new numeric text field for form.
     *
     * @param title string title to be set.
     * @param value initial value to be set.
     */
    public NumericInputItem(String title, int value) {
        super(title);
        this.value = value;
        maxLength = 9;
    }

    /**
     * Grabs the current value from control and parses it. On a parse error the value becomes 0.
     */
    void onShow() {
        String v = textField.getString().trim();
        try {
            value = "".equals(v) ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException nfe) {
            value = 0;
        }
    }

    protected Item createItem() {
        textField = new TextField(key, Integer.toString(value), maxLength, TextField.NUMERIC);
        return textField;
    }

    public int getValue() {
        return value;
    }

    public void refresh() {
        if (label != null) {
            props.putInt(label, value);
        }
    }
}
