/*
 * Abstract base for elements drawn on a map host view. It keeps only a visibility flag, which
 * starts true. Every size, state and repaint query is forwarded to the host it was built with, so
 * subclasses never touch the host directly. Subclasses supply paint and layout, and may override
 * the empty onShow, onHide and onChanged hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CanvasElement {
    private boolean visible;
    /**
     * Set once in the constructor; every final accessor below reads through it, so a null host
     * fails on first use.
     */
    private final MapView4 host;

    public CanvasElement(MapView4 host) {
        this.host = host;
        this.visible = true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Draws the element on the given graphics context; whether hidden elements are skipped is up
     * to the caller.
     */
    abstract void paint(Graphics g);

    /**
     * Recomputes the element's geometry from the available height and top padding.
     */
    abstract void layout(int height, int paddingTop);

    final int getWidth() {
        return host.getOffsetY();
    }

    final int getHeight() {
        return host.getOffsetX();
    }

    /**
     * Passes the four values straight to the host's repaintRegion without changing them.
     */
    final void setBounds(int width, int height, int screenW, int screenH) {
        host.repaintRegion(width, height, screenW, screenH);
    }

    /**
     * Same effect as requestRepaint: both call host.repaint().
     */
    final void flushRepaint() {
        host.repaint();
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected final boolean isFocused() {
        return host.isNightVision();
    }

    protected final int getIndex() {
        return host.getToolbarHeight();
    }

    protected final int getLineHeight() {
        return host.getNightColor();
    }

    protected final int getItemCount() {
        return host.getToolbarBottom();
    }

    /**
     * Empty by default; subclasses override it to react to focus or size changes.
     */
    protected void onChanged(boolean focusable, int height, int width) {

    }

    protected final Container getDisplayContext() {
        return host.getContext();
    }

    protected final boolean isFocusable() {
        return host.resolveFlag();
    }

    protected final void requestRepaint() {
        host.repaint();
    }

    protected final ZoneGrid getContainer() {
        return host.getLayout();
    }

    protected final int getSpacing() {
        return host.getBaseColor();
    }
}
