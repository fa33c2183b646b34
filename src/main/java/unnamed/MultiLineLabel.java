/*
 * A label widget that wraps its model's text in a large bold system font and paints the lines as
 * one block, centred vertically.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MultiLineLabel extends Widget {

	private String[] lines;

	public MultiLineLabel (Container root) {
        super(root);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

	/**
	 * With no model, lines keeps its earlier value. getCount and paintContent read lines.length,
	 * so this must run before them.
	 */
	protected void wrapLines(int width) {
		LabelModel model = getTextSource();
		if (model != null)
			lines = GraphicsUtil.wrapText(model.getText(), width, font);
	}

	/**
	 * 
	 * @see unnamed.Widget#getCount()
	 */
	public int getCount() {
		// The count is a height in pixels, for example 3 lines at 20 px give 60.
		return lines.length * font.getHeight();
	}

	protected void paintContent(Graphics g,
			int l,
			int t,
			int w,
			int h, int offset) {
		g.setColor(theme.getMinHeight());
		g.setFont(font);
		l += getPaddingLeft();
        // center the text block vertically
        t += (h / 2) - (lines.length * font.getHeight() / 2) - offset;
        int dt = font.getHeight();
        for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], l + 3, t, Graphics.LEFT | Graphics.TOP);
			t += dt;
		}
	}

}
