/*
 * Wraps a PagedGrid of command entries and forwards scrolling, painting and pointer input to the
 * grid and to its CommandMenu2 listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class CommandMenuItem extends DrawableElement{

	private PagedGrid scroller;

	public CommandMenuItem(Container screen, Command[] commands, int index, DetailScreen source) {
		// The adapter gets one entry per command, in array order; a null array yields no command
		// entries.
		CommandEntryAdapter ca = new CommandEntryAdapter();
		if (commands != null)
			for (int i = 0; i < commands.length; i++)
				ca.addCommandEntry(commands[i]);
		// An extra IndexState entry, with locale string 182 and primary index 66, is set as the
		// adapter's selected entry.
		IndexState is = new IndexState();
		is.setText(LocaleStrings.getString(182));
		is.setPrimaryIndex(66);
		ca.setSelected(is);
		this.scroller = new PagedGrid(screen, 3, 2);
		getScroller().setModel(ca);
		getScroller().setListener(new CommandMenu2(this, source, commands, screen, source));
		getScroller().setVisible(true);
		getScroller().onKey(1);
		getScroller().columnOf(index);
	}

	/**
	 * A positive step calls scrollNext, a negative one returns getSelectedIndex, and zero returns
	 * false.
	 */
	public boolean scroll(int step) {
		if (step > 0)
			return getScroller().scrollNext();
		if (step < 0)
			return getScroller().getSelectedIndex();
		return false;
	}

	public int paint(Graphics g, int x, int y, int width, int height) {
		return getScroller().paintRegion(g, x, y, width);
    }

	public int getWidth() {
		return getScroller().computeContentHeight();
	}

	/**
	 * Pausing happens only when the point lies inside the grid, but the listener is notified on
	 * every move.
	 */
	public void onPointerMoved(int x, int y) {
		if (getScroller().containsPoint(x, y))
			getScroller().pause();
		getScroller().getListener().onItemPressed(getScroller(), x, y);
	}

	public void onPointerPressed(int x, int y) {
		getScroller().getListener().onItemReleased(getScroller(), x, y);
	}

	public ItemHandler getCursor() {
		return getScroller().getListener();
    }

	public PagedGrid getScroller() {
		return this.scroller;
	}

	public boolean canScrollDown() {
		return getScroller().isPaused();
	}

	public void pageDown() {
		getScroller().resume();
	}

	public void pageUp() {
		getScroller().pause();
	}
}
