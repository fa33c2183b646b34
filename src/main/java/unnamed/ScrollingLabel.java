/*
 * Draws a one-row label over a NinePatch background: an optional icon, a bracketed tag, then the
 * title and subtitle joined with " | ". Text that fits is right-aligned; wider text runs as a
 * looping marquee whose copies are spaced by the text width plus 20 pixels. The shared timer calls
 * onTimeout every 1000 ms, which moves the text 12 pixels and passes the text area to
 * owner.setBounds if it was painted since the last tick. setMetrics must come before setFont or
 * painting, since both read the metrics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ScrollingLabel implements Timed {
    private final CanvasElement owner;
    private Font font;
    private boolean scrolled;
    private int rowHeight;
    /**
     * Width of the drawn "[tag]" plus one pixel; it is recomputed on each paint and is 0 without a
     * tag.
     */
    private int prefixWidth;
    private int textStart;
    /**
     * Pixels the marquee has moved, kept non-negative so the modulo in paintText stays in range.
     */
    private int scrollOffset;
    private String title;
    private String subtitle;
    private String text;
    private int availableWidth;
    private int textWidth;
    private String tag;
    private boolean scrolling;
    private NinePatch metrics;
    /**
     * Set when metrics change; paintRow then drops grid cells 1 and 2 so the row cell is rebuilt
     * at the new height.
     */
    private boolean layoutDirty;
    private ImageLayer icon;

    ScrollingLabel(Font font, CanvasElement owner) {
        this.font = font;
        this.owner = owner;
    }

    int getRowHeight() {
        return rowHeight;
    }

    private void updateMetrics() {
        this.rowHeight = this.metrics.getOuterHeight(this.font.getHeight());
        this.layoutDirty = true;
    }

    void setFont(Font font) {
        this.font = font;
        String currentText = this.text;
        if (currentText == null) {
            currentText = "";
        }

        this.textWidth = font.stringWidth(currentText);
        this.updateMetrics();
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    private void updateScroll() {
        // The start offset puts the first copy at the left edge: with 200 pixels free and text 300
        // wide, the offset is 200 % 320 = 200, and paintText starts at 200 - 200 = 0.
        this.scrollOffset = (this.availableWidth - this.prefixWidth) % (this.textWidth + 20);
        this.scrolling = this.textWidth > this.availableWidth - this.prefixWidth;
    }

    private void updateScrollRegistration() {
        TimerThread timer = MainController.getInstance().getTimer();
        if (this.scrolling) {
            if (!timer.isScheduled(this)) {
                timer.schedule(this);
            }
        } else {
            timer.unschedule(this);
        }

    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        this.rebuildText();
    }

    void setTitle(String title) {
        this.title = title;
        this.rebuildText();
    }

    private void rebuildText() {
        StringBuffer buffer = new StringBuffer();
        if (this.title != null) {
            buffer.append(this.title);
        }

        if (this.subtitle != null) {
            if (buffer.length() > 0) {
                buffer.append(" | ");
            }

            buffer.append(this.subtitle);
        }

        String combined = buffer.toString();
        // Width and timer state are recomputed only when the text changed, and an empty result is
        // stored as null.
        if (this.text == null || !this.text.equals(combined)) {
            this.text = combined.length() == 0 ? null : combined;
            this.textWidth = this.font.stringWidth(combined != null ? combined : "");
            this.updateScroll();
            // Timer registration waits until the owner has a size.
            if (this.owner.getWidth() != 0 && this.owner.getHeight() != 0) {
                this.updateScrollRegistration();
            }

        }
    }

    void layoutLabel() {
        // text begins after a fixed 80 pixel inset, the left padding and the icon
        int start = 80 + this.metrics.getPaddingLeft() + (this.icon != null ? this.icon.getWidth2() : 0);
        this.textStart = start;
        this.availableWidth = this.owner.getWidth() - start - 0;
        // Uses the prefixWidth from the last paint, because the tag width is measured only there.
        this.scrolling = this.textWidth > this.getScrollableWidth();
        this.updateScrollRegistration();
    }

    void setAvailableSize(int width, int height) {
        // Clamped so a width smaller than the text start gives 0, not a negative width.
        this.availableWidth = Math.max(0, width - (this.textStart + 0));
        this.updateScroll();
        if (width != 0 && height != 0) {
            this.updateScrollRegistration();
        }

    }

    private void paintText(Graphics g, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        this.prefixWidth = 0;
        g.setColor(16777215);
        String tagText;
        if (this.tag != null && this.tag.length() > 0) {
            tagText = new StringBuffer().append('[').append(this.tag).append(']').toString();
            g.setFont(this.font);
            g.drawString(tagText, this.textStart, y, 20);
            this.prefixWidth = this.font.stringWidth(tagText) + 1;
        }

        String currentText = this.text;
        if (currentText != null && currentText.length() > 0) {
            g.setFont(this.font);
            int scrollableWidth = this.getScrollableWidth();
            int textX = this.getTextX();
            if (this.textWidth <= scrollableWidth) {
                // Anchor 24 is TOP|RIGHT, which aligns the text to the owner's right edge; 20 is
                // TOP|LEFT.
                g.drawString(currentText, this.owner.getWidth() - 0, y, 24);
            } else {
                int startX = scrollableWidth - this.scrollOffset % (this.textWidth + 20);
                g.setClip(textX, 0, scrollableWidth, this.rowHeight);

                // Steps back until a copy ends at or before 0, then draws copies forward across
                // the visible width; with the numbers above and offset 212, startX is -12, the
                // loop backs up to -332, and copies are drawn at -332 and -12.
                int x;
                for (x = startX; x + this.textWidth > 0; x -= this.textWidth + 20) {
                    ;
                }

                while (x < scrollableWidth) {
                    g.drawString(currentText, x + textX, y, 20);
                    x += this.textWidth + 20;
                }

                g.setClip(clipX, clipY, clipWidth, clipHeight);
                // Tells onTimeout that a marquee frame was painted.
                this.scrolled = true;
            }
        }

    }

    /**
     * Only schedules the timer; unlike updateScrollRegistration, it never unschedules.
     */
    void ensureScrolling() {
        if (this.scrolling) {
            TimerThread timer = MainController.getInstance().getTimer();
            if (!timer.isScheduled(this)) {
                timer.schedule(this);
            }

        }
    }

    public long getTimeout() {
        return 1000L;
    }

    public void onTimeout() {
        if (!this.scrolling) {
            MainController.getInstance().getTimer().unschedule(this);
        }

        if (this.scrolling) {
            // Masking the sign bit keeps the offset non-negative when the sum overflows.
            this.scrollOffset = this.scrollOffset + 12 & Integer.MAX_VALUE;
            if (this.scrolled) {
                int textX = this.getTextX();
                owner.setBounds(textX, 0, this.owner.getWidth() - textX, this.rowHeight);
                this.scrolled = false;
            }
        }

    }

    void stopScrolling() {
        MainController.getInstance().getTimer().unschedule(this);
    }

    private int getScrollableWidth() {
        return this.availableWidth - this.prefixWidth;
    }

    private int getTextX() {
        return this.textStart + this.prefixWidth;
    }

    void paintRow(Graphics g) {
        // Leaves out the same 80 pixels that layoutLabel reserves.
        int width = this.owner.getWidth() - 80;
        int height = this.getRowHeight();
        ZoneGrid grid = this.owner.getContainer();
        if (this.layoutDirty) {
            this.layoutDirty = false;
            grid.removeCell(1);
            grid.removeCell(2);
        }

        GridRect cell = grid.getCell(1);
        if (cell == null) {
            cell = grid.getOrCreateCell(width, height, 2, 1);
        }

        this.metrics.drawAnchored(g, cell.getMinX(), cell.getMinY(),
                width + this.metrics.getMinWidth(), height, 0);
        if (this.icon != null) {
            ImageLayer iconLayer = this.icon;
            int paddingLeft = this.metrics.getPaddingLeft();
            // The icon sits at the left padding, vertically at half the larger of the row height
            // and the icon height.
            iconLayer.paint(g, cell.getMinX() + paddingLeft,
                    cell.getMinY() + Math.max(height, this.icon.getHeight3()) / 2);
        }

        this.paintText(g, cell.getMinY() + this.metrics.getPaddingTop());
    }

    void setMetrics(NinePatch metrics) {
        this.metrics = metrics;
        this.updateMetrics();
    }

    void setIcon(ImageLayer icon) {
        this.icon = icon;
    }

    boolean hasSubtitle() {
        // True for any non-null subtitle, even an empty one.
        return this.subtitle != null;
    }
}
