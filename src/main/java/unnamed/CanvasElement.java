package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CanvasElement {
    private boolean visible;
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

    abstract void paint(Graphics g);

    abstract void layout(int height, int paddingTop);

    final int getWidth() {
        return host.getWidth();
    }

    final int getHeight() {
        return host.getHeight();
    }

    final void setBounds(int width, int height, int screenW, int screenH) {
        host.setBounds(width, height, screenW, screenH);
    }

    final void flushRepaint() {
        host.flushRepaint();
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

    protected void onChanged(boolean focusable, int height, int width) {

    }

    protected final Container getDisplayContext() {
        return host.getContext();
    }

    protected final boolean isFocusable() {
        return host.isFocusable();
    }

    protected final void requestRepaint() {
        host.requestRepaint();
    }

    protected final ZoneGrid getContainer() {
        return host.getLayout();
    }

    protected final int getSpacing() {
        return host.getBaseColor();
    }
}
