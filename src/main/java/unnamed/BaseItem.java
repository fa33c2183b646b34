/*
 * Abstract base for an item drawn on a Container. It keeps two trimmed labels, a renderer obtained
 * from ServiceFactory, an enabled flag and an inclusive index range that subclasses fill in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseItem {

	protected final Container screen;

	protected int firstIndex;

	protected int lastIndex;

	protected final ItemRenderer theme;

	protected boolean disabled;

	protected final String[] labels;

	public BaseItem(Container screen, String label1, String label2) {
		this.screen = screen;
		// Both labels must be non-null, since trim is called on each.
		this.labels = new String[] { label1.trim(), label2.trim() };
		this.theme = ServiceFactory.createImpl();
	}

	public void setEnabled(boolean enabled) {
		this.disabled = !enabled;
	}

	public boolean isWithinEnd(int index) {
		return (index <= this.lastIndex);
	}

	public boolean isAfterStart(int index) {
		return (index >= this.firstIndex);
	}

	public int getLastIndex() {
		return this.lastIndex;
	}

	public abstract void paint(Graphics g, int x, int y);

	public abstract int getHeight();
}
