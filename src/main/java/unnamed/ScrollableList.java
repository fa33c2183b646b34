/*
 * Abstract list widget that paints a themed foreground and, when the item count exceeds the
 * widget's height, a scroll-bar column on the right. The subclass's content is clipped to the
 * remaining width. Scrolling is delegated to a ScrollBar helper whose position reaches
 * paintContent as the scroll offset. Drags are turned into y offsets from the top and forwarded to
 * that helper, with a repaint only when it reports a change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

abstract class ScrollableList extends BaseWidget implements ListModel {
    protected final ItemRenderer theme;
    private final ScrollBar scrollHelper;

    public abstract int getCount();

    public abstract int getItemWidth(int index);

    protected abstract void paintContent(Graphics graphics, int x, int y, int width, int height, int scrollOffset);

    public ScrollableList(Container parent) {
        super(parent);
        this.theme = ServiceFactory.createImpl();
        this.scrollHelper = new ScrollBar(this);
    }

    /**
     * Returns the widget height through getViewY rather than a stored selection.
     */
    public int getSelectedIndex() {
        return getViewY();
    }

    protected void paintBackground(Graphics g, int x, int y, int width, int height, int margin) {
        g.setColor(this.theme.getMarginLeft());
        g.fillRect(x, y, width, height);
        this.scrollHelper.paint(g, x, y, this.owner);
    }

    /**
     * The bar appears when the count exceeds the height in pixels; e.g. 120 items in an 80-pixel
     * widget with a 6-pixel bar leave 74 pixels for content.
     */
    public final void paint(Graphics g) {
        int allocatedW = this.bounds.getWidth();
        int allocatedH = this.bounds.getHeight();
        g.clipRect(this.bounds.left, this.bounds.top, allocatedW, allocatedH);
        int barW = getScrollbarWidth();
        boolean needBar;
        if (getCount() > allocatedH) {
            needBar = true;
        } else {
            needBar = false;
        }
        int contentW = allocatedW;
        if (needBar) {
            contentW -= barW;
        }
        this.theme.drawForeground(g, this.bounds.left, this.bounds.top, contentW, allocatedH, this.owner);
        // Saves the clip, already narrowed to the bounds, so the narrower content clip set in the
        // scroll-bar case is undone after paintContent.
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipW = g.getClipWidth();
        int prevClipH = g.getClipHeight();
        if (needBar) {
            paintBackground(g, this.bounds.left + contentW, this.bounds.top, barW, allocatedH, getCount());
            g.clipRect(this.bounds.left, this.bounds.top, contentW, allocatedH);
        }
        paintContent(g, this.bounds.left, this.bounds.top, contentW, allocatedH, getScrollOffset());
        g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
    }

    /**
     * Thumb size depends on the area, so it is recomputed after each resize.
     */
    public void setArea(AreaRect area) {
        super.setArea(area);
        this.scrollHelper.updateThumbSize();
    }

    /**
     * True only when the count exceeds the height, y lies within the height and x falls in the
     * rightmost two scroll-bar widths.
     */
    boolean isPointInside(int px, int py) {
        int relX = px - this.bounds.left;
        int relY = py - this.bounds.top;
        return getCount() > getSelectedIndex() && 0 <= relY && relY < getSelectedIndex() && this.bounds.getWidth() - 2 * getScrollbarWidth() <= relX;
    }

    protected final int getScrollOffset() {
        return this.scrollHelper.getPosition();
    }

    protected final void resetScroll() {
        this.scrollHelper.update(true);
    }

    /**
     * Moves the helper by pos, updates it (animated when smooth) and repaints.
     */
    protected final void scrollTo(int pos, boolean smooth) {
        this.scrollHelper.scrollBy(pos);
        this.scrollHelper.update(smooth);
        repaintBounds();
    }

    protected final int getScrollbarWidth() {
        return ScrollBar.getPreferredWidth();
    }

    int getViewX() {
        return this.bounds.getWidth();
    }

    int getViewY() {
        return this.bounds.getHeight();
    }

    void onDragStart(int px, int py) {
        if (this.scrollHelper.onDrag(py - this.bounds.top)) {
            repaintBounds();
        }
    }

    void onDragMove(int px, int py) {
        if (this.scrollHelper.onPress(py - this.bounds.top)) {
            repaintBounds();
        }
    }
}
