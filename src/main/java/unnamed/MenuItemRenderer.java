/*
 * Draws one OptionMenu row: a shadow fill when highlighted but not focused, a divider above every
 * row but the first, an optional icon centred vertically, then the caption centred on the row's
 * middle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MenuItemRenderer extends LabelItem {

	private final OptionMenu owner;

	public MenuItemRenderer(OptionMenu owner, String label, Object userObject) {
		super(OptionMenu.getContainer(owner), label, userObject);
		this.owner = owner;
		setAlignment(4);
		withStyle(8);
		setBounds(0, 0, 0, 0);
	}

	protected void paintBackground(Graphics g) {
		g.setColor(Theme.dividerShadow);
		g.fillRect(x, y, width, height);
	}

	public void paint(Graphics g, boolean item_focused) {
		if (highlighted && !item_focused) {
			paintBackground(g);
		}

		if (getIndex() > 0) {
			g.setColor(Theme.dividerColor);
			g.drawLine(x, y, x + width - 1, y);
		}

		g.setColor(item_focused || highlighted ? Theme.dividerAccent : Theme.dividerColor);
		int px = x + padLeft;

		// altIcon replaces icon while the item is active, and the caption shifts right by the icon
		// width plus Theme.tabHeight.
		final ImageLayer ic = toLayer(isActive() ? altIcon : icon);
		if (null != ic) {
			ic.paint(g, px, y + ((height - ic.getHeight3()) >> 1));
			px += ic.getWidth2() + Theme.tabHeight;
		}

		Theme.tabInsets.drawString(g, caption, px, y + (height >> 1),
				Graphics.LEFT | Graphics.VCENTER);
	}

	public final boolean handleAction(boolean submitted, boolean sound) {
		return true;
	}
}
