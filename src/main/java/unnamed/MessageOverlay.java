/*
 * Shows a message over the map view inside a nine-patch frame and hides it again after a delay.
 * show posts a highlighted message. showIfIdle posts one only while nothing highlighted is
 * showing. Both restart the display time and register with the shared timer. The timer calls
 * onTimeout, which clears and hides the message after four seconds, or six if highlighted, then
 * unregisters. The object's lock guards message, lines and highlighted between the posting
 * threads, the timer and paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageOverlay extends CanvasElement implements Timed {
    private boolean highlighted;
    private Font font = FontCatalog.smallFont;
    private String[] lines;
    private long shownAt;
    private String message;
    private NinePatch layout;

    public MessageOverlay(MapView4 display) {
        super(display);
        setVisible(false);
    }

    public long getTimeout() {
        return 1000;
    }

    public void onTimeout() {
        boolean completed;
        synchronized (this) {
            // For example, a highlighted message shown at time 0 stays visible until the clock
            // reaches 6000 ms. An ordinary one stays until 4000 ms.
            int timeout = highlighted ? 6000 : 4000;
            if (shownAt + ((long) timeout) > System.currentTimeMillis()) {
                completed = false;
            } else {
                lines = null;
                message = null;
                highlighted = false;
                setVisible(false);
                completed = true;
            }
        }
        if (completed) {
            // Unscheduling and repainting happen outside the lock, after the state has been
            // cleared.
            MainController.getInstance().getTimer().unschedule(this);
            flushRepaint();
        }
    }

    protected void onShow() {
        super.onShow();
        TimerThread timer = MainController.getInstance().getTimer();
        if (!timer.isScheduled(this)) {
            timer.schedule(this);
        }
    }

    protected void onHide() {
        MainController.getInstance().getTimer().unschedule(this);
        super.onHide();
    }

    synchronized void paint(Graphics g) {

        if (this.message == null) {
            return;
        }

        if (layout == null) {
            layout = new NinePatch(133, getDisplayContext());
        }

        // A 10-pixel margin is reserved. If the area is too small, nothing is drawn.
        int width = getWidth() - 10;
        int height = getHeight() - 10;

        if (width <= 0 || height <= 0) {
            return;
        }

        int lw = layout.getInnerWidth(width);
        int lh = layout.getInnerHeight(height);

        // Wrapping runs only when lines was cleared by a new message or a layout change, so
        // repeated paints reuse the result.
        if (lines == null) {

            font = FontCatalog.smallFont;
            lines = GraphicsUtil.wrapText(this.message, lw, font);

            // fall back to the other font when the text is too tall
            if (lines.length * font.getHeight() > lh) {
                font = FontCatalog.mediumFont;
                lines = GraphicsUtil.wrapText(this.message, lw, font);
            }
        }

        if (lines == null) {
            return;
        }

        int lineWidth = 0;
        int rh = lines.length * font.getHeight();


        for (int i = 0; i < lines.length; i++) {
            lineWidth = Math.max(font.stringWidth(lines[i]), lineWidth);
        }

        lineWidth -= font.charWidth('|');

        int w2 = layout.getOuterWidth(lineWidth);
        int h2 = layout.getOuterHeight(rh);

        int x = getWidth() / 2;
        // A highlighted frame sits a third of the way down the free space, others a sixth. For
        // example, with height 300 and frame height 60, y is 80 or 40.
        int y = (getHeight() - h2) / (highlighted ? 3 : 6);

        layout.drawAnchored(g, x, y, w2, h2, Graphics.HCENTER | Graphics.TOP);

        y = y + layout.getPaddingTop();
        g.setFont(font);
        g.setColor(highlighted ? 0xffff00 : 0xffffff);

        for (int j = 0; j < lines.length; j++) {
            g.drawString(lines[j], x, y, Graphics.HCENTER | Graphics.TOP);
            y += font.getHeight();
        }

    }

    public void show(String value) {

        synchronized (this) {

            // Setting highlighted here makes showIfIdle ignore calls until onTimeout clears it.
            highlighted = true;
            this.message = value;
            lines = null;
            shownAt = System.currentTimeMillis();

            if (!isVisible()) {
                TimerThread timer = MainController.getInstance().getTimer();
                if (!timer.isScheduled(this)) {
                    timer.schedule(this);
                }
                setVisible(true);
            }

        }

        flushRepaint();

    }

    public void showIfIdle(String value) {

        synchronized (this) {

            // A highlighted message is never replaced by showIfIdle. Only show or the timeout ends
            // it.
            if (highlighted) {
                return;
            }

            this.message = value;
            lines = null;
            shownAt = System.currentTimeMillis();

            if (!isVisible()) {
                TimerThread timer = MainController.getInstance().getTimer();
                if (!timer.isScheduled(this)) {
                    timer.schedule(this);
                }
                setVisible(true);
            }

        }

        flushRepaint();

    }

    void layout(int prevWidth, int prevHeight) {
        // A size change invalidates the wrapped lines, so the next paint re-wraps for the new
        // width.
        lines = null;
    }

    public String getMessage() {
        return this.message;
    }
}
