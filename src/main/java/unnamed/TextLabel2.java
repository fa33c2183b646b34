/*
 * A text widget that wraps its text to its current width, reports the wrapped height as its style,
 * and paints the text vertically centered.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel2 extends Widget2 {
	private String text;
	private int value;
	private final TextLayout textLayout;
	private boolean textDirty;

	public TextLabel2(Container container, String text, CachedFont font, int wrapWidth, int value) {
		super(container);
		this.text = text;
		this.value = value;
		this.textLayout = new TextLayout(font, wrapWidth);
	}

	public int getStyle() {
		// Layout is redone only when the dirty flag is set or the width changed since the last
		// wrap, so repeated calls are cheap.
		if (this.textDirty || this.textLayout.getWrapWidth() != this.width) {
			this.textDirty = false;
			this.textLayout.layout(this.text, this.width);
		}

		return this.textLayout.getTotalHeight();
	}

	public int getKind() {
		return this.value;
	}

	public boolean handleAction(boolean left, boolean right) {
		return false;
	}

	protected void paint(Graphics g, boolean active) {
		if (this.textDirty || this.textLayout.getWrapWidth() != this.width) {
			this.textDirty = false;
			this.textLayout.layout(this.text, this.width);
		}

		g.setColor(this.isHosted() ? Theme.fontStyle : Theme.textColor);
		// The vertical offset is half the spare height: a 30-pixel widget with 20 pixels of text
		// starts 5 pixels down.
		this.textLayout.drawAt(g, this.x, this.y + (this.height - this.textLayout.getTotalHeight() >> 1));
	}
}
