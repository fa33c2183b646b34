/*
 * Routes key and pointer events for a root UiComponent. A gesture begins in onPointerReleased,
 * which hit-tests the canvas and locks onto the hit component's own ItemHandler; that handler then
 * receives drags until onPointerPressed ends the gesture. When the hit component has no handler,
 * the shared listener receives the gesture with the canvas itself as the item. Keys go to the
 * canvas first and reach the listener only when unconsumed and no gesture is under way.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PointerHandler extends FlagSetting implements ChangeObserver {
    private final UiComponent canvas;
    private UiComponent currentItem;
    private ItemHandler activeHandler;
    private ItemHandler listener;
    private boolean dragging;
    /**
     * Defaults to -64 and is returned by getKind.
     */
    private byte zIndex = -64;
    private boolean enabled;

    public PointerHandler(UiComponent canvas) {
        this.canvas = canvas;
        canvas.setObserver(this);
    }

    public void setListener(ItemHandler listener) {
        this.listener = listener;
    }

    public void onIndexChanged(int index) {
        if (!this.dragging && !this.canvas.dispatchKey(index) && this.listener != null) {
            this.listener.handleKey(this.canvas, index);
        }

    }

    public void onPointerReleased(int x, int y) {
        // Marks a gesture in progress, which blocks key forwarding until onPointerPressed clears
        // it.
        this.dragging = true;
        UiComponent hit = this.canvas.findTarget(x, y);
        this.currentItem = hit;
        this.activeHandler = hit != null ? hit.getListener() : null;
        if (this.activeHandler != null) {
            this.activeHandler.onItemPressed(this.currentItem, x, y);
        } else {
            // No item is tracked when the listener handles the gesture.
            this.currentItem = null;
            if (this.listener != null) {
                this.listener.onItemPressed(this.canvas, x, y);
            }
        }

    }

    public void onPointerPressed(int x, int y) {
        this.dragging = false;
        if (this.activeHandler != null) {
            this.activeHandler.onItemReleased(this.currentItem, x, y);
            // Clearing the handler ends the gesture, so later drags go to the listener until the
            // next onPointerReleased.
            this.activeHandler = null;
            this.currentItem = null;
        } else if (this.listener != null) {
            this.listener.onItemReleased(this.canvas, x, y);
        }

    }

    public void onPointerDragged(int x, int y) {
        if (this.activeHandler != null) {
            this.activeHandler.onItemDragged(this.currentItem, x, y);
        } else if (this.listener != null) {
            this.listener.onItemDragged(this.canvas, x, y);
        }

    }

    public void paintContent(Graphics g) {
        if (this.canvas.isVisible()) {
            this.canvas.paint(g);
        }

    }

    public void onAreaChanged(UiComponent component, int x, int y, int width, int height) {
        // Only the changed rectangle is repainted.
        this.repaintRegion(x, y, width, height);
    }

    public void onChanged(UiComponent component) {
        this.canvas.setArea(new AreaRect(0, 0, this.getOffsetY(), this.getOffsetX()));
        this.repaint();

    }


    @Override
    protected void onResize(int width, int height) {
        // The canvas always fills the handler's new size.
        this.canvas.setArea(new AreaRect(0, 0, width, height));
    }

    public void setZIndex(byte zIndex) {
        this.zIndex = zIndex;
    }

    public byte getKind() {
        return this.zIndex;
    }

    public boolean isActive() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
