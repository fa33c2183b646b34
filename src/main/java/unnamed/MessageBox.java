/*
 * Draws a clickable message as a rounded box holding up to two wrapped lines of text and an
 * optional icon, centred both ways. layout derives the text, icon and box sizes from the font and
 * lines, paint redoes it when the width changes and then draws box, icon and text, and pointer
 * input highlights the box or dispatches its command to the target through the screen's factory.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox extends DrawableElement {

    private final String text;
    int availableWidth;
    private int height;
    private String[] lines;
    private int textWidth = 0;
    private int labelWidth = 0;
    private int iconHeight = 0;
    private int textHeight;
    private int lineHeight;
    private int contentHeight;
    private final Container screen;
    private final PointerHandler target;
    private final Command command;
    private boolean highlighted = false;

    public MessageBox(Container screen, PointerHandler target, String text, ImageLayer icon, int width, Font font, Command command) {
        this.screen = screen;
        this.target = target;
        this.text = text;
        this.font = font;
        this.command = command;
        if ((this.text != null) && (!"".equals(this.text))) {
            this.lineHeight = font.getHeight();
            // Text wraps to 70% of the width less 3, e.g. 165 pixels for width 240; only the first
            // two lines are kept.
            this.lines = GraphicsUtil.wrapText(this.text, (int)(0.7D * width) - 3, font);
            if (this.lines.length > 1) {
                this.lines = new String[] { this.lines[0], this.lines[1] };
                this.lines[1] = GraphicsUtil.truncateToWidth(this.lines[1], font, this.textWidth - 3);
            }
            this.imageLayer = icon;
        }
        layout(width);
    }

    public int paint(Graphics g, int x, int y, int w, int h) {
        // Same expression layout stores, so layout reruns only when the width changes.
        if (this.availableWidth != w - 3 - 10) {
            layout(w);
        }
        if (this.highlighted) {
            g.setColor(ServiceFactory.createImpl().getHighlightColor());
        } else {
            g.setColor(ServiceFactory.createImpl().getBackgroundColor());
        }
        // The box is inset 5 pixels from the top left, and its height leaves 5 pixels above and
        // below.
        g.fillRoundRect(x + 5, y + 5, w - 10 - x - 3, this.height - 10, 5, 5);
        g.setColor(ServiceFactory.createImpl().getBorderColor());
        g.drawRoundRect(x + 5, y + 5, w - 10 - x - 3, this.height - 10, 5, 5);

        // Centres the text block, widened by the icon and its 3-pixel gap when there is an icon.
        int lineX = this.imageLayer != null ? x + (w / 2 - (this.textWidth + this.labelWidth) / 2) : x + (w / 2 - this.textWidth / 2);
        int lineY = y + (this.height / 2 - this.contentHeight / 2);
        if (this.imageLayer != null) {
            if (this.lines.length == 0) {
                this.imageLayer.paint(g, g.getClipWidth() / 2 - this.imageLayer.getWidth2() / 2, lineY);
            } else if (this.iconHeight < this.textHeight) {
                // A shorter icon is centred vertically against the text lines.
                this.imageLayer.paint(g, lineX, lineY + (this.textHeight / 2 - this.iconHeight / 2));
            } else {
                this.imageLayer.paint(g, lineX, lineY);
            }
        }
        int textX = lineX + this.labelWidth;
        // A taller icon pushes the text down by half the height difference.
        int textY = lineY + (this.iconHeight > this.textHeight ? this.iconHeight / 2 - this.textHeight / 2 : 0);
        g.setColor(ServiceFactory.createImpl().getMinHeight());
        for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i].trim(), textX, textY, 0);
            textY += this.lineHeight;
        }
        // Reports the y just below the content plus one line of spacing.
        return lineY + this.contentHeight + this.lineHeight;
    }

    private void layout(int width) {
        this.availableWidth = width - 3 - 10;
        this.textWidth = 0;
        if (this.imageLayer != null) {
            this.labelWidth = this.imageLayer.getWidth2() + 3;
            this.iconHeight = this.imageLayer.getHeight3();
        }
        this.textHeight = (this.font.getHeight() * this.lines.length);
        for (int i = 0; i < this.lines.length; i++) {
            this.textWidth = Math.max(this.textWidth, this.font.stringWidth(this.lines[i]));
        }
        this.contentHeight = Math.max(this.iconHeight, this.textHeight);
        // One font height of padding above and below, e.g. a 16-pixel font, two lines (32) and a
        // 20-pixel icon give content 32 and height 64.
        this.height = (this.contentHeight + 2 * this.font.getHeight());
    }

    public int getWidth() {
        // Returns the box height computed by layout.
        return this.height;
    }

    public void onPointerPressed(int x, int y) {
        this.screen.getScreenFactory().dispatchCommand(this.target, this.command, false);
    }

    public void onPointerMoved(int x, int y) {
        // A pointer move highlights the box until clearHighlight.
        this.highlighted = true;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void clearHighlight() {
        this.highlighted = false;
    }

    public void setHighlight() {
        this.highlighted = true;
    }
}
