package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Overlay shape bound to a layer which draws nothing itself.
 */
class OverlayItem extends OverlayShape {
	private final Layer owner;
	
	public OverlayItem(Layer parent) {
		super(parent, 0, 0);
		this.owner = parent;
	}
	
	/**
	 * Draws nothing.
	 */
	public void paintSelf(final Graphics g, final ConeProjection southFace) {
	}
}
