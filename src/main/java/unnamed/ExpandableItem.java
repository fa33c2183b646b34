/*
 * Draws an icon from its image layer with localized string 705 beside or below it, and returns the
 * y coordinate just past the drawn area. Constructing it with expandable true plays the parent
 * byte source through the sound player at once.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ExpandableItem extends DrawableElement {
	private final ByteStreamSource parentScreen;
	private final boolean expandable;
	private String[] labels;

	public ExpandableItem(ByteStreamSource parent, boolean expandable, Font font, ImageLayer owner) {
		parentScreen = parent;
		this.font = font;
		this.expandable = expandable;
		this.imageLayer = owner;
		if (isExpandable()) {
			openPanel();
		}
		setLabels(new String[1]);
		getLabels()[0] = "Dźwięk";
	}

	private void openPanel() {
		MainController.getInstance().getSound().onEvent(new ExpiringArray(parentScreen));
	}

	public int paint(final Graphics g, final int clipX, final int clipY, final int width,
			final int clipHeight) {
		// The constructor always sets one label, so the icon is centred only after setLabels has
		// been given an empty array.
		if (labels.length == 0) {
			// label empty, draw icon only
			imageLayer.paint(g, g.getClipWidth() / 2 - imageLayer.getWidth2() / 2, clipY);
		} else
			imageLayer.paint(g, clipX, clipY);
		final int text_x = imageLayer.getWidth2() + 3;
		final int iheight = imageLayer.getHeight3();
		final int fontHeight = font.getHeight();
		final int text_y;
		final int text_x2;
		// When the icon width plus a 3-pixel gap exceeds a third of the width, the text goes under
		// the icon: width 90 with a 40-pixel icon gives 43 > 30. A 20-pixel icon gives 23, so the
		// text sits to its right, vertically centred.
		if (text_x > width / 3) {
			// label below image
			text_x2 = clipX;
			text_y = clipY + iheight;
		} else {
			text_x2 = clipX + text_x;
			text_y = clipY + (iheight - fontHeight) / 2;
		}
		g.drawString(LocaleStrings.getString(705), text_x2, text_y, 0);
		return clipY + Math.max(iheight, text_y + fontHeight - clipY);
	}

	public boolean isExpandable() {
		return this.expandable;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	// layout
	public int getWidth() {
		return imageLayer.getHeight3() + font.getHeight();
	
	}

}
