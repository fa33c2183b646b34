/*
 * Abstract base for a scrollable list element that starts hidden. It hands scroll position, thumb
 * size and dragging to a ScrollBar helper and repaints when the helper reports a change. The
 * bounds minX, maxX, minY and maxY are read here but not assigned. Subclasses supply isActive and
 * getCount.
 */
package unnamed;

abstract class ScrollableList2 extends CanvasElement implements ResultCallback, ListModel {
    /**
     * Row height is the font height or 34, whichever is larger.
     */
    protected static final int itemHeight = Math.max(FontCatalog.smallBoldFontAlt2.getHeight(), 34);
    protected static final int defaultItemHeight = ScrollableList2.itemHeight;

    protected final ScrollBar scrollHelper;
    protected int minX;
    protected int maxX;
    protected int minY;
    protected int maxY;

    private int scrollPosition;
    protected int rowCount;
    private boolean hovered;
    private NinePatch scrollBar;

    ScrollableList2(MapView4 context) {
        super(context);
        setVisible(false);
        scrollHelper = new ScrollBar(this);
    }

    void layout(int width, int height) {
        // Example: a height of 300 with item height 34 gives (300 - 26 - 34) / 34 - 1 = 6 rows.
        rowCount = (getHeight() - 26 - defaultItemHeight) / itemHeight - 1;
        reset();
    }

    protected final NinePatch getScrollBar() {
        if (scrollBar == null) {
            // Created on the first call and reused afterwards.
            scrollBar = new NinePatch(133, getDisplayContext());
        }
        return scrollBar;
    }

    protected final void reset() {
        scrollHelper.updateThumbSize();
        scrollHelper.update(true);
    }

    private void scrollTo(int amount, boolean animate) {
        scrollHelper.scrollBy(amount);
        scrollHelper.update(animate);
        flushRepaint();
    }

    protected abstract boolean isActive();

    public final boolean updateHover(int x, int y) {
        // The hover test excludes x equal to minX and y equal to maxY; this also updates the
        // hovered flag that scrollBy reads.
        hovered = x > minX && minY <= y && y < maxY;
        return hovered && isActive();
    }

    public final void setScrollPosition(int position) {
        scrollPosition = position;
        // The position is passed to the helper relative to minY.
        if (scrollHelper.onPress(position - minY)) {
            flushRepaint();
        }
    }

    public int getItemWidth(int width) {
        return width;
    }

    public void accept(ListenerSupport source) {
        reset();
        flushRepaint();
    }

    public final void scrollBy(int amount) {
        // When the bar is hovered and active, the move is treated as a drag of the thumb;
        // otherwise the content scrolls by the amount without animation.
        scrollPosition -= amount;
        if (hovered && isActive()) {
            if (scrollHelper.onDrag(scrollPosition - minY)) {
                flushRepaint();
            }
        } else {
            scrollTo(amount, false);
        }
    }

    public final boolean contains(int x, int y) {
        // The hover test runs first for its effect on hovered, even when the bounds check alone
        // would match.
        return updateHover(x, y) || (x >= minX && x <= maxX && y >= minY && y <= maxY);
    }

    public final void pageUp() {
        scrollTo(-itemHeight, true);
    }

    public final void pageDown() {
        scrollTo(itemHeight, true);
    }

    public final int getSelectedIndex() {
        // Returns the item height multiplied by the row count.
        return itemHeight * rowCount;
    }

    public abstract int getCount();
}
