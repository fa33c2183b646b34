/*
 * Wraps an LCDUI TextField as a form item and keeps a copy of its text. Initial text longer than
 * maxLength is cut to it, e.g. "abcdef" with 4 becomes "abcd". createItem must run before onShow
 * or setText2, since both use the field it creates; onShow copies the field text and passes it to
 * the owner's filterItems.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * Text field form item that reports its text to its owner
 */
public class TextInput2 extends FormItem {
	private final int maxLength;
	private String text;
	private TextField field;
	private int inputMode;

	public TextInput2(int labelId, String text, int maxLength, int inputMode) {
		this(LocaleStrings.getString(labelId), text, maxLength, inputMode);
	}

	public TextInput2(int idx, String text, int maxLength) {
		this(LocaleStrings.getString(idx), text, maxLength);
	}
	
	public TextInput2(String keyName, String text, int maxLength) {
		this(keyName, text, maxLength, 0);
	}

	public TextInput2(String keyName, String text, int maxLength, int inputMode) {
		super(keyName);
		if (text != null && text.length() > maxLength) {
			this.text = text.substring(0, maxLength);
		} else {
			this.text = text;
		}
		
		this.maxLength = maxLength;
		this.inputMode = inputMode;
	}

	protected Item createItem() {
		// Keeps the created field so onShow and setText2 can read and write it.
		return field = new TextField(key, text, maxLength, inputMode);
	}
	
	void onShow() {
		text = field.getString();
		FormOwner owner = this.owner;
		if (owner != null) {
			owner.filterItems(text);
		}
	}

	public void setInputMode(int inputMode) {
		// Only affects fields created after this call; an existing TextField keeps its mode.
		this.inputMode = inputMode;
	}

	public String getText2() {
		return text;
	}
	
	public void setText2(String string) {
		field.setString(string);
		text = string;
	}

	public void refresh() {
		if (label != null) {
			// Stores the current text under the label in props, skipped when there is no label.
			props.putString(label, text);
		}
	}
}
