/*
 * Hands drawing to subclasses through drawContent, at the caller's point shifted by two stored
 * offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class OffsetPainter extends NotifyingComponent {
	private int offsetX;
	private int offsetY;
	abstract void drawContent(Graphics g, int x, int y);
	public final void drawAt(Graphics g, int x, int y) {
		drawContent(g, x + offsetY, y + offsetX);
	}
}
