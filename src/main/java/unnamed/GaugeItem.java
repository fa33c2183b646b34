/*
 * Keeps an integer shown through an LCDUI Gauge built in createItem, interactive unless maxValue
 * is -1. onShow copies the gauge's value back and reports it to the owner, refresh stores it in
 * props under the label, and isChanged compares it with the constructor value.
 */
package unnamed;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;

public class GaugeItem extends FormItem{

	private final int maxValue;
	private int value;
	private final int initialValue;
	private Gauge gauge;

	public GaugeItem(int labelId, int value, int maxValue){
		this(LocaleStrings.getString(labelId), value, maxValue);
	}

	public GaugeItem(String label, int value, int maxValue) {
		super(label);
		this.maxValue = maxValue;
		this.value = value;
		this.initialValue = value;
	}

	public boolean isChanged() {
		return value != initialValue;
	}

	void onShow() {
		// gauge exists only after createItem has run.
		value = gauge.getValue();
		if (owner != null) {
			owner.onValueChanged(value);
		}
	}

	protected Item createItem() {
		gauge = new Gauge(key, maxValue != -1, maxValue, value);
		gauge.setLayout(Item.LAYOUT_2 | Item.LAYOUT_EXPAND | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
		return gauge;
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
