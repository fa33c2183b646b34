/*
 * Abstract base for on-screen widgets that holds a bounds rectangle, a visibility flag, an
 * optional item listener and an optional change observer. Subclasses supply hit testing, painting,
 * layout events and visitor acceptance. The base passes keys and touch lookups on only while the
 * widget is visible and has a listener, and reports visibility and area changes to the observer
 * when one is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseWidget implements ResultCallback, UiComponent {
    private ItemHandler listener;
    private ChangeObserver observer;
    private boolean visible;
    protected final Container owner;
    protected final AreaRect bounds;
    protected final AreaRect touchBounds;

    public BaseWidget(Container owner) {
        this.owner = owner;
        bounds = new AreaRect();
        visible = true;
        touchBounds = new AreaRect();
    }

    public void setListener(ItemHandler listener) {
        this.listener = listener;
    }

    public ItemHandler getListener() {
        return listener;
    }


    public void setObserver(ChangeObserver observer) {
        this.observer = observer;
    }

    protected void repaintBounds() {
        notifyBoundsChanged(bounds);
    }

    protected void notifyBoundsChanged(AreaRect area) {
        // Reads the field into a local once, so the null check and the call use the same observer.
        ChangeObserver observer = this.observer;
        if (observer != null) {
            observer.onAreaChanged(this, area.left, area.top, area.getWidth(), area.getHeight());
        }
    }

    protected void notifyChanged() {
        ChangeObserver observer = this.observer;
        if (observer != null) {
            observer.onChanged(this);
        }
    }

    /**
     * Moves this widget's subscription from one ListenerSupport to another; either may be null to
     * only add or only remove.
     */
    protected final void rebind(ListenerSupport from, ListenerSupport to) {
        if (from != null) {
            from.removeListener(this);
        }
        if (to != null) {
            to.addListener(this);
        }
    }

    public final boolean dispatchKey(int keyCode) {
        ItemHandler listener = this.listener;
        // Returns false when hidden or without a listener, so the caller can offer the key
        // elsewhere.
        return isVisible() && listener != null && listener.handleKey(this, keyCode);
    }

    public final UiComponent findTarget(int x, int y) {
        // A point inside bounds must still pass the subclass's canHit test before this widget
        // becomes the touch target.
        return visible && listener != null && containsPoint(x, y) && canHit(x, y) ? this : null;
    }

    protected abstract boolean canHit(int x, int y);

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        // Setting the same value again fires no notification.
        if (this.visible != visible) {
            this.visible = visible;
            notifyChanged();
        }
    }

    public void setArea(AreaRect rect) {
        if (isVisible()) {
            bounds.copyFrom(rect);
        } else {
            // a hidden widget collapses to the centre point of the given area
            bounds.left = rect.left + rect.getWidth() / 2;
            bounds.top = rect.top + rect.getHeight() / 2;
            // For a rect at left 10, top 4, width 20, height 9, the bounds become a zero-size
            // point at (20, 8), because integer division drops the remainder.
            bounds.setWidth(0);
            bounds.setHeight(0);
        }
    }

    public boolean containsPoint(int x, int y) {
        return bounds.contains(x, y);
    }

    public abstract void onEvent(LayoutSize event);

    public abstract void paint(Graphics g);

    public abstract void accept(ListenerSupport visitor);
}
