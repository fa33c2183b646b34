/*
 * Edits a float through an LCDUI TextField in DECIMAL mode. createItem builds the field from
 * value. onShow parses the typed text back into value, and refresh stores value in props under
 * label. A failed parse sets the invalid flag and puts back the last accepted text.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * Text field for a float value.
 */
public class FloatTextField extends FormItem {

    protected float value;
    private final int columns;
    private final int maxLength;
    protected TextField textField;
    private boolean invalid;
    private String lastText;

    public FloatTextField(int titleId, float value, int count) {
        // The title comes from LocaleStrings by id; count becomes maxLength, with 15 columns.
        this(LocaleStrings.getString(titleId), value, count);
    }

    public FloatTextField(String title, float value, int count) {
        this(title, value, 15, count);
    }

    public FloatTextField(String title, float value, int columns, int maxLength) {
        super(title);
        this.value = value;
        this.columns = columns;
        this.maxLength = maxLength;
    }

    public void refresh() {
        if (label != null) {
            props.putFloat(label, value);
        }
    }

    protected Item createItem() {
        textField = new TextField(key,
                Utils.formatFloat(value, maxLength),
                columns,
                TextField.DECIMAL);
        return textField;
    }

    void onShow() {
        Object fval = null;
        try {
            String fieldValue = textField.getString();
            // An empty field is read as 0.0 rather than as a parse error.
            if (!"".equals(fieldValue)) {
                value = Float.parseFloat(fieldValue);
            } else {
                value = 0.0f;
            }
            // Remembered so a later failed parse can restore this text.
            lastText = fieldValue;
            if (invalid) {
                invalid = false;
            }
        } catch (NumberFormatException e) {
            invalid = true;
            // lastText is still null if no parse has succeeded yet.
            textField.setString(lastText);
        }
    }

    public float getValue() {
        return value;
    }

    public boolean isInvalid() {
        return invalid;
    }
}
