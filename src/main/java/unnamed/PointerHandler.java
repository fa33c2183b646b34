package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PointerHandler extends FlagSetting implements ComponentHost {
    private final Component canvas;
    private Component currentItem;
    private ItemHandler activeHandler;
    private ItemHandler listener;
    private boolean dragging;
    private byte zIndex = -64;
    private boolean enabled;

    public PointerHandler(Component canvas) {
        this.canvas = canvas;
        canvas.setHost(this);
    }

    public void setListener(ItemHandler listener) {
        this.listener = listener;
    }

    public void onIndexChanged(int index) {
        if (!this.dragging && !this.canvas.handleIndexChange(index) && this.listener != null) {
            this.listener.onIndexChanged(this.canvas, index);
        }

    }

    public void onPointerReleased(int x, int y) {
        this.dragging = true;
        Component hit = this.canvas.findAt(x, y);
        this.currentItem = hit;
        this.activeHandler = hit != null ? hit.getHandler() : null;
        if (this.activeHandler != null) {
            this.activeHandler.onPointerReleased(this.currentItem, x, y);
        } else {
            this.currentItem = null;
            if (this.listener != null) {
                this.listener.onPointerReleased(this.canvas, x, y);
            }
        }

    }

    public void onPointerPressed(int x, int y) {
        this.dragging = false;
        if (this.activeHandler != null) {
            this.activeHandler.onPointerPressed(this.currentItem, x, y);
            this.activeHandler = null;
            this.currentItem = null;
        } else if (this.listener != null) {
            this.listener.onPointerPressed(this.canvas, x, y);
        }

    }

    public void onPointerDragged(int x, int y) {
        if (this.activeHandler != null) {
            this.activeHandler.onPointerDragged(this.currentItem, x, y);
        } else if (this.listener != null) {
            this.listener.onPointerDragged(this.canvas, x, y);
        }

    }

    public void paintContent(Graphics g) {
        if (this.canvas.isVisible()) {
            this.canvas.paint(g);
        }

    }

    public void resize(Component component, int x, int y, int width, int height) {
        this.setBounds(x, y, width, height);
    }

    public void onAttached(Component component) {
        this.canvas.setBounds(new AreaRect(0, 0, this.getWidth(), this.getHeight()));
        this.invalidate();

    }


    @Override
    protected void onResize(int width, int height) {
        this.canvas.setBounds(new AreaRect(0, 0, width, height));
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
