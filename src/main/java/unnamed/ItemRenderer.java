/*
 * Abstract drawing strategy for list items: subclasses supply the draw calls and the sizes, while
 * this class provides fixed colours and default heights. getPreferredHeight and getNaturalHeight
 * both fall back to getMinHeight. getMarginLeft, getBackgroundColor and drawEmpty are final, so
 * subclasses cannot change them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ItemRenderer {

	public abstract void drawBackground(Graphics graphics, int x, int y,
			int width, int height, Container container);

	public abstract void drawForeground(Graphics graphics, int x, int y,
			int width, int height, Container container);

	public abstract void drawSelected(Graphics graphics, int x, int y,
			int width, int height, boolean selected, boolean focused, Container container);

	public abstract void drawLine(Graphics graphics, int x, int y,
			int width, int height);

	public abstract void drawBorder(Graphics graphics, int x, int y,
			int width, int height);

	public abstract void drawShadow(Graphics graphics, int x, int y,
			int width, int height);

	public abstract void drawOverlay(Graphics graphics, int x, int y,
			int width, int height, Container container);

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract int getMinHeight();

	public abstract int getPadding();

	public abstract int getIconSize();

	public int getPreferredHeight() {
		return this.getMinHeight();
	}

	public final int getMarginLeft() {
		return 0;
	}

	public final int getBackgroundColor() {
		return 16777215;
	}

	/**
	 * Converts through Geo.toPixels and caps the result at 1, so any value that maps to 1 pixel or
	 * more yields 1.
	 */
	protected int clampToUnit(int value) {
		return Math.min(Geo.toPixels(value), 1);
	}

	public int getNaturalHeight() {
		return this.getMinHeight();
	}

	public int getAccentColor() {
		return -1;
	}

	public int getBorderColor() {
		return -1;
	}

	public int getShadowColor() {
		return -16777216;
	}

	public int getHighlightColor() {
		return -4037859;
	}

	public int getTitleColor() {
		return -4037859;
	}

	public int getSubtitleColor() {
		return -10022886;
	}

	public int getWarningColor() {
		return -349338;
	}

	public int getDividerColor() {
		return -4037859;
	}

	/**
	 * Final and empty: calling it paints nothing.
	 */
	public final void drawEmpty(Graphics graphics, int x, int y, int width,
			int height, Container container) {
	}
}
