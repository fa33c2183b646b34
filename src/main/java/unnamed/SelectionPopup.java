/*
 * Shows a see-through popup list of localized item labels on a canvas, with an optional header
 * panel above it taken from a tooltip source. show sizes the list, places it near a point and
 * makes it visible. The select methods move the highlighted row, and close hides the popup and
 * drops its images and header data. Rows are one item-font line tall, or two when the element is
 * focusable, and the sizing and hit-test methods all use this rule.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionPopup extends CanvasElement {
	private int x;
	private int y;
	private Image itemBackground;
	private Image selectedBackground;
	private int[] itemIds;
	private int width;
	private int height;
	private int selectedIndex;
	private ImageLayer tooltip;
	private int arrowWidth;
	private int headerHeight;
	private String[] headerLines;
	private Image headerBackground;
	private final Font itemFont;
	private final Font headerFont;
	public SelectionPopup(MapView4 view4) {
		super(view4);
		setVisible(false);
		itemFont = FontCatalog.smallBoldFont;
		headerFont = FontCatalog.mediumBoldFont;
	}
	void layout(int width2, int height2) {
	}
	final void paint(Graphics g) {
		// Row backgrounds are square images one row high, so stepping by their height moves one
		// row at a time; the selected row gets the orange image.
		for (int i = 0, py = y; py < y + height; py += itemBackground.getHeight(), i++)
			if (selectedIndex == i)
				GradientImage.tileHorizontal(g, x, py, width, selectedBackground);
			else
				GradientImage.tileHorizontal(g, x, py, width, itemBackground);
		// In double-height rows the text starts half a line down, which centres it.
		int dy = y +(isFocusable() ? itemFont.getHeight() / 2 : 0);
		int em = isFocusable() ? 2 * itemFont.getHeight() :itemFont.getHeight();
		int savedColor = g.getColor();
		g.setColor(0x00000000);
		g.setFont(itemFont);
		for (int index = 0; index < itemIds.length; index++) {
			g.drawString(LocaleStrings.getString(itemIds[index]), x, dy, Graphics.TOP|Graphics.LEFT);
			dy += em;
		}
		if (null != tooltip) {
			// The header panel also spans the arrow width and sits directly above the list.
			GradientImage.tileHorizontal(g, x - arrowWidth, y - headerBackground.getHeight(), width + arrowWidth, headerBackground);
			tooltip.paint(g, x - arrowWidth, y - headerHeight);
			if (null != headerLines) {
				g.setFont(headerFont);
				// Header text starts at least two lines above the list. Only the first wrapped
				// line of the second entry is drawn, so headerLines needs two entries.
				int textHeight = Math.max(headerHeight, 2 * headerFont.getHeight());
				g.drawString(headerLines[0], x, y - textHeight, Graphics.TOP|Graphics.LEFT);
				g.drawString(GraphicsUtil.wrapText(headerLines[1], width, headerFont)[0], x, y - textHeight + headerFont.getHeight(), Graphics.TOP|Graphics.LEFT);
			}
		}
		g.setColor(savedColor);
	}
	private void updateBounds() {
		setBounds(x - arrowWidth, y - headerHeight, width + arrowWidth, height + headerHeight);
	}
	public boolean contains(int x2, int y2) {
		// The strict bounds leave out the edge pixels and the header, so a tap there doesn't hit a
		// row.
		return isVisible() && x2 > x && x2 < x + width && y2 > y && y2 < y + height;
	}
	private Image createBackground(int color, int pixelHeight) {
		return GraphicsUtil.createSolidImage(color, pixelHeight, pixelHeight);
	}
	public void show(int[] theItemIds, int x2, int y2, ListingSource theTooltip) {
		int em = isFocusable() ? 2 * itemFont.getHeight() :itemFont.getHeight();
		// Alpha 0xC8 makes the backgrounds partly see-through.
		itemBackground = createBackground(0xC8FFFFFF, em);
		selectedBackground = createBackground(0xC8FF4500, em);
		itemIds = theItemIds;
		// Without a tooltip, the header fields keep their earlier values, which close resets to
		// none.
		if (null != theTooltip) {
			tooltip = theTooltip.getStore();
			headerLines = theTooltip.getNames();
			arrowWidth = tooltip.getWidth2();
			headerHeight = Math.max(tooltip.getHeight3(), null != headerLines ? headerLines.length * headerFont.getHeight() : 0);
			headerBackground = createBackground(0xC8FFFFFF, headerHeight);
		}
		width = computeWidth(itemIds, headerLines);
		height = itemIds.length * em;
		selectedIndex = 0;
		// Moves the list left so its right edge stays on screen.
		x = Math.min(getWidth() - width, x2);
		// If there is no room above y2 for the list and the header, the list is clamped between
		// the header height and the bottom edge; otherwise it ends at y2. Example: y2 300, height
		// 60 and header 20 give y 240.
		if (y2 < height + headerHeight)
			y = Math.max(Math.min(y2, getHeight() - height), headerHeight);
		else
			y = y2 - height;
		setVisible(true);
		updateBounds();
	}
	public void close() {
		setVisible(false);
		updateBounds();
		itemBackground = null;
		selectedBackground = null;
		itemIds = null;
		tooltip = null;
		arrowWidth = 0;
		headerHeight = 0;
		headerLines = null;
		headerBackground = null;
	}
	private int computeWidth(int[] theItemIds, String[] theTooltip) {
		int textWidth = 0;
		for (int index = 0; index  < theItemIds.length; index++)
			textWidth = Math.max(textWidth, itemFont.stringWidth(LocaleStrings.getString(theItemIds[index])));
		if (null != theTooltip)
			textWidth = Math.max(Math.max(textWidth, headerFont.stringWidth(theTooltip[0])), Math.min(headerFont.stringWidth(theTooltip[1]), getWidth() / 2));
		return textWidth;
	}
	public void selectNext() {
		selectedIndex += 1;
		selectedIndex %= itemIds.length;
		updateBounds();
	}
	public void selectPrevious() {
		// Adding length-1 instead of subtracting 1 keeps the value non-negative: with 4 items, 0
		// goes to 3.
		selectedIndex += itemIds.length - 1;
		selectedIndex %= itemIds.length;
		updateBounds();
	}
	public int getSelectedId() {
		return itemIds[selectedIndex];
	}
	public void selectAt(int x2, int y2) {
		// The row index isn't clamped, so it suits only points that contains accepts.
		selectedIndex = (y2 - y) / (isFocusable() ? 2 * itemFont.getHeight() : itemFont.getHeight());
		updateBounds();
	}
}
