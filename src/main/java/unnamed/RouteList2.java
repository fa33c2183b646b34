/*
 * Builds the sorted list of value ranges for a SegmentStore, one FloatRange per segment, coloured
 * by blending the segment colour with a fixed colour. Unbounded ranges are left out while showAll
 * is false.
 */
package unnamed;

import java.util.Vector;

public class RouteList2 extends ListenerSupport {

	private boolean showAll;
	private FloatRange[] items;
	private String title;

	public RouteList2() {
		this.showAll = false;
	}

	public String getTitle() {
		return this.title;
	}

	public String getItemName(int index) {
		return this.items[index].label;
	}

	public int getItemId(int index) {
		return this.items[index].index;
	}

	public void load(SegmentStore store) {
		Vector list = new Vector();
		int[] keys = store.getWidths();

		for (int index = 0; index < keys.length; ++index) {
			RouteSegment segment = store.getEntry(keys[index]);
			int color = ColorMath.blendColor(segment.getColor(), 12434877);
			FloatRange range = new FloatRange(this, color, segment.getMinValue(), segment.getMaxValue());
			if (!range.isUnbounded() || this.showAll) {
				list.addElement(range);
			}

			String name = segment.getName();
			// The title is built once, from the first named segment, and stays set across later
			// loads.
			if (name != null && this.title == null) {
				this.buildTitle(name);
			}
		}

		this.items = new FloatRange[list.size()];
		list.copyInto(this.items);
		// Sorting after the copy means getItemName and getItemId index the sorted order, not the
		// store's order.
		Utils.sortArray(this.items);
	}

	private void buildTitle(String name) {
		StringBuffer text = new StringBuffer();
		text.append(name.toUpperCase()).append(" | ")
				.append(LocaleStrings.getString(284));
		this.title = text.toString();
	}

	public int getCount() {
		return this.isEmpty() ? 0 : this.items.length;
	}

	/**
	 * True before the first load, and also after a load that kept no ranges.
	 */
	public boolean isEmpty() {
		return this.items == null || this.items.length == 0;
	}
}
