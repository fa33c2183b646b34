/*
 * Draws a framed legend of colored swatches with labels, taken from a RouteList2 that is loaded
 * from a SegmentStore. Each paint draws a title row, a clipped list of rows that can scroll, and a
 * footer panel holding a hint string. A scroll track is added when the entries outnumber the
 * visible rows. Paint recomputes the bounds minX/maxX/minY/maxY from the nine-patch padding and
 * the component width, and the scrollHelper position picks the first row to draw. The constructor
 * registers the legend as a listener on its model.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MapLegend extends ScrollableList2 {
	private RouteList2 model = new RouteList2();

	public MapLegend(MapView4 view) {
		super(view);
		this.reset();
		this.model.addListener(this);
	}

	public void setSource(SegmentStore source) {
		this.model.load(source);
	}

	public int getCount() {
		// This is a height in pixels, not an item count: with itemHeight 20 and 3 items it returns
		// 60 + 10 = 70.
		return itemHeight * this.model.getCount() + itemHeight / 2;
	}

	public void paint(Graphics g) {
		if (this.model.isEmpty()) {
			return;
		}

		Font prevFont = g.getFont();
		int prevColor = g.getColor();
		g.setColor(16777215);
		g.setFont(FontCatalog.smallBoldFontAlt2);
		NinePatch patch = this.getScrollBar();
		int rows = Math.min(this.rowCount, this.model.getCount());
		int labelWidth = this.getWidth() * 2 / 3;
		// The extra half row is added only when no scroll bar is shown.
		int height = rows * itemHeight
				+ (this.isActive() ? 0 : itemHeight / 2);
		int totalWidth = patch.getOuterWidth(labelWidth);
		int totalHeight = patch.getOuterHeight(height);
		// Centers the frame horizontally: a width of 240 and totalWidth of 180 give minX 30.
		this.minX = (this.getWidth() - totalWidth) / 2;
		this.maxX = this.minX + totalWidth;
		this.minY = defaultItemHeight + patch.getPaddingTop();
		this.maxY = this.minY + height;
		patch.drawAnchored(g, this.minX, defaultItemHeight, totalWidth,
				totalHeight, 20);
		int prevClipX = g.getClipX();
		int prevClipY = g.getClipY();
		int prevClipW = g.getClipWidth();
		int prevClipH = g.getClipHeight();
		int iconX = this.minX + patch.getPaddingLeft();
		int textX = iconX + labelWidth;
		int scroll = this.scrollHelper.getPosition();
		int startIndex = scroll / itemHeight;
		// Scroll 45 with itemHeight 20 gives startIndex 2, and rows start 5 pixels higher so the
		// partly scrolled row is shifted up.
		int currentY = this.minY - scroll % itemHeight + itemHeight;
		int textOffset = (itemHeight - g.getFont().getHeight()) / 2;
		int titleY = this.minY + itemHeight / 2;
		g.drawString(this.model.getTitle(), textX, this.minY, 24);
		g.drawLine(iconX, titleY, textX, titleY);
		// Clips the rows to the area below the title line; the previous clip is restored before
		// the footer is drawn.
		g.clipRect(iconX, titleY, labelWidth, height - itemHeight / 2);

		// One row beyond the visible count is drawn so that the partly scrolled row at the bottom
		// still fills.
		for (int i = 0; i < rows + 1 && i + startIndex < this.model.getCount(); ++i) {
			int rowY = currentY + i * (itemHeight - 2);
			int index = i + startIndex;
			String label = this.model.getItemName(index);

			if (label != null) {
				g.drawString(label, textX, rowY - textOffset, 24);
			}

			// The item id is used directly as the RGB fill color of the swatch.
			g.setColor(this.model.getItemId(index));
			g.fillRect(iconX, rowY - textOffset, itemHeight / 2,
					itemHeight / 2);
			g.setColor(16777215);
			g.drawRect(iconX, rowY - textOffset, itemHeight / 2,
					itemHeight / 2);
		}

		String string = new StringBuffer()
				.append(LocaleStrings.getString(794)).append(" > '")
				.append(LocaleStrings.getString(40)).append('\'')
				.toString();
		// If the footer text would not fit at least within labelWidth, the other font is used
		// instead.
		if (FontCatalog.smallBoldFontAlt2.stringWidth(string) >= labelWidth) {
			g.setFont(FontCatalog.mediumFontAlias);
		}

		g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
		currentY = defaultItemHeight + totalHeight;
		int h = Math.max(itemHeight, patch.getMinHeight());
		patch.drawAnchored(g, this.minX, currentY, totalWidth, h, 20);
		g.drawString(string, this.getWidth() / 2, currentY + (h - g.getFont().getHeight())
				/ 2, 17);
		if (this.isActive()) {
			Container current = this.getDisplayContext();
			iconX = this.maxX + 2;
			// textX is reused here as the bottom y of the scroll track lines.
			textX = this.maxY;
			int lineX = iconX + ScrollBar.getPreferredWidth() / 2 - 1;
			g.setColor(12632256);
			g.drawLine(lineX, titleY, lineX, textX);
			++lineX;
			g.setColor(8421504);
			g.drawLine(lineX, titleY, lineX, textX);
			++lineX;
			g.setColor(4210752);
			g.drawLine(lineX, titleY, lineX, textX);
			this.scrollHelper.paint(g, iconX, titleY, current);
		}

		g.setColor(prevColor);
		g.setFont(prevFont);
	}

	protected final boolean isActive() {
		// True when the items plus the title row exceed the visible rows.
		return this.model.getCount() + 1 > this.rowCount;
	}
}
