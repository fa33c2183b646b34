/*
 * A non-interactive text label: it measures and paints the current text of a LabelModel in a fixed
 * small font over a border drawn by an ItemRenderer. Sizing and painting both derive their spacing
 * from the font height, so the preferred size and the drawn offsets stay consistent.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A simple label with default presentation based on an {@link ItemRenderer}
 * instance, but with the parameterized model for the text to show.
 */
public class LabelItem2 extends BaseWidget {
	private static final Font sharedFont = FontCatalog.smallFontAlt;

	/**
	 * Supplies the border drawing and the text colour.
	 */
	private final ItemRenderer style;
	
	private final Font font = sharedFont;
	
	/**
	 * Extra left inset in pixels; defaults to FontCatalog.baseIndex.
	 */
	private final int padding;
	
	private LabelModel text;

	public LabelItem2(final Container r) {
		this(r, ServiceFactory.createImpl());
	}
	
	public LabelItem2(final Container r, final ItemRenderer style) {
		this(r, style, FontCatalog.baseIndex);
	}
	
	public LabelItem2(final Container r, final ItemRenderer style, final int padding) {
		super(r);
		this.style = style;
		this.padding = padding;
	}
	
	/**
	 * Rebinds from the old model to the new one before storing it, so rebind receives the previous
	 * model.
	 */
	public void setText(LabelModel text) {
		rebind(this.text, text);
		this.text = text;
	}
	
	/**
	 * Always false, so the label never takes pointer hits.
	 */
	protected boolean canHit(int x, int y) {
		return false;
	}

	/**
	 * Height is 1.5 times the font height, and width is the text width plus half the font height.
	 * A 12-pixel font gives height 18 and width stringWidth + 6. text must be set before sizing.
	 */
	public void onEvent(final LayoutSize d) {
		final int font = this.font.getHeight();

		d.setHeight(font * 3 / 2);
		d.setWidth(this.font.stringWidth(this.text.getText()) + font / 2);
	}

	public void paint(final Graphics g) {
		if (this.bounds.isEmpty()) {
			return;
		}
		this.style.drawBorder(g, this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
		g.setFont(this.font);
		g.setColor(this.style.getPreferredHeight());
		// A quarter of the font height (3 pixels for a 12-pixel font) insets the text from the top
		// and, after padding, from the left.
		final int offset = font.getHeight() / 4;
		g.drawString(this.text.getText(), this.bounds.left + this.padding + offset, this.bounds.top + offset, 0);
	}
	
	/**
	 * Any model change triggers notifyChanged, which refreshes the label.
	 */
	public void accept(ListenerSupport model) {
		notifyChanged();
	}
}
