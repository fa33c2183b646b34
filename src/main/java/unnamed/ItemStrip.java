package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Container that manages a horizontal strip of buttons/menu items. Handles layout calculations for dynamic button sizing based on weights and provides methods for positioning, painting, and hit detection of buttons within the strip.
 */
public class ItemStrip {
	private Button[] items;
	private int itemCount;
	private int totalUnits;
	private int baseUnits;
	private int itemHeight;
	private int itemWidth;
	private int leftMargin;
	private int contentWidth;
	private int topMargin;
	private int unitWidth;

    /**
     * Creates a strip whose layout uses only the button weights.
     */
	public ItemStrip(Button[] buttons) {
		this(buttons, 0);
	}

	/**
	 * Creates a strip; the width is divided into units made of the button weights plus baseUnits.
	 */
	public ItemStrip(Button[] buttons, int baseUnits) {
		this.itemCount = buttons.length;
		this.items = buttons;
		this.baseUnits = baseUnits;
		this.totalUnits = baseUnits;
		for (int i = 0; i < this.itemCount; i++)
			this.totalUnits += buttons[i].type;
	}

	public void layout(int width, int height, int left, int top) {
		this.itemWidth = width;
		this.itemHeight = height;
		this.leftMargin = left;
		this.topMargin = top;
		int gap = 2 * (this.itemCount - 1);
		// Two pixels separate neighbouring buttons. With width 100, baseUnits 2 and weights 1,2,1:
		// totalUnits is 6, gap is 4, and unitWidth is (100-4)/6 = 16. totalUnits must not be zero.
		this.unitWidth = (this.itemWidth - gap) / this.totalUnits;
		this.contentWidth = this.unitWidth * (this.totalUnits - this.baseUnits) + gap;
		// Buttons are inset one pixel at top and bottom.
		int itemH = this.itemHeight - 2;
		// Base units are left empty and the leftover is split evenly on both sides. Here
		// contentWidth is 16*4+4 = 68, so buttons start (100-68)>>1 = 16 pixels in.
		int itemX = this.leftMargin + ((this.itemWidth - this.contentWidth) >> 1);
		int itemTop = this.topMargin + 1;
		for (int i = 0; i < this.itemCount; i++) {
			int itemW = this.unitWidth * this.items[i].type;
			this.items[i].layout(itemW, itemH, itemX, itemTop);
			itemX += itemW + 2;
		}
	}

	public void paint(Graphics g, boolean isSelected, boolean isDisabled) {
		int clipTop = g.getClipY(), clipHeight = g.getClipHeight();
		// Skip painting when the strip lies wholly above or below the clip.
		if (this.topMargin > clipTop + clipHeight || this.topMargin + this.itemHeight < clipTop) {
			return;
		}
		for (int i = 0; i < this.itemCount; i++) {
			this.items[i].paint(g, isSelected, isDisabled, i == 0, i == this.itemCount - 1);
		}
	}

	public Button itemAt(int x, int y) {
		for (int i = 0; i < this.itemCount; i++) {
			// The first button containing the point wins, and null means none does.
			if (this.items[i].contains(x, y)) {
				return this.items[i];
			}
		}
		return null;
	}

	public boolean containsPoint(int x, int y) {
		// Edges count as inside, so the right and bottom bounds are inclusive.
		if ((x < this.leftMargin) || (x > this.leftMargin + this.itemWidth)
				|| (y < this.topMargin) || (y > this.topMargin + this.itemHeight)) {
			return false;
		}
		return true;
	}
}
