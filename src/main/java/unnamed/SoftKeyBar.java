package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Bar showing up to three softkey commands, each drawn as a button.
*/
public class SoftKeyBar extends BaseWidget {

    /**
     * The commands shown on the soft keys.
     */
    private CommandBar commandSet;

    /**
     * The widget's look.
     */
    private final ItemRenderer theme;

    /**
     * The button style of the keys.
     */
    private final NinePatch buttonLayout;

    /**
     * The font used for the softkey labels.
     */
    private Font font;

    /**
     * The width of one button.
     */
    private int leftWidth;

    /**
     * The left key's x position.
     */
    private int leftX;

    /**
     * The right key's x position.
     */
    private int rightX;

    /**
     * Creates a new softkey widget associated with the parent container.
     *
     * @param parent    The associated area container.
     */
    public SoftKeyBar(Container parent) {
        this(parent, ServiceFactory.createImpl());
    }

    /**
     * Creates a new softkey widget associated with the parent container.
     *
     * @param  parent   The associated area container.
     * @param  theme    The widget's look.
     */
    public SoftKeyBar(Container parent, ItemRenderer theme) {
        super(parent);
        this.theme = theme;
        this.buttonLayout = new NinePatch(0x85, parent);
        this.font = Font.getDefaultFont();
    }

    /**
     * Associates a new command group with the softkeys.
     *
     * @param  commands  The new commands.
     */
    public void setCommands(CommandBar commands) {
        rebind(this.commandSet, commands);
        this.commandSet = commands;
    }

    /**
     * Returns a value indicating whether a coordinate hits this widget. The widget is hit
     * if it has a middle command or the coordinate lies in the left or right key.
     *
     * @param  x  The horizontal component of the coordinate.
     * @param  y  The vertical component of the coordinate.
     *
     * @return  A value indicating whether this widget can be hit.
     */
    protected boolean canHit(int x, int y) {
        return commandSet.getSecondCommand() != null
            || inLeftZone(x, y) || inRightZone(x, y);
    }

    boolean inRightZone(int x, int y) {
        return rightX <= x;
    }

    boolean inLeftZone(int x, int y) {
        return x < leftX;
    }

    public void accept(ListenerSupport l) {
        notifyChanged();
    }

    public void onEvent(LayoutSize size) {
        Font defaultFont = Font.getDefaultFont();
        int dx = 26; // minimum button width

        Command c = commandSet.getFirstCommand();
        String label = c != null ? c.getLabel() : null;
        if (label != null) dx = Math.max(dx, defaultFont.stringWidth(label));
        c = commandSet.getSecondCommand();
        label = c != null ? c.getLabel() : null;
        if (label != null) dx = Math.max(dx, defaultFont.stringWidth(label));
        c = commandSet.getThirdCommand();
        label = c != null ? c.getLabel() : null;
        if (label != null) dx = Math.max(dx, defaultFont.stringWidth(label));

        size.setSize(3 *  dx, 26);
    }

    public void paint(Graphics g) {
        if (bounds.isEmpty()) return;
        g.clipRect(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());

        theme.drawShadow(g, bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());
        int rowHeight = Math.max(
                bounds.getHeight(),
                buttonLayout.getOuterHeight(font.getHeight()));
        int h = rowHeight + buttonLayout.getMinHeight();
        int w = leftWidth + buttonLayout.getMinWidth();

        g.setFont(font);
        g.setColor(theme.getBackgroundColor());
        int textY = bounds.top + (rowHeight - font.getHeight()) / 2;

        Command second = commandSet.getSecondCommand();
        String text = second != null ? second.getLabel() : null;
        if (text != null) {
            if (font.stringWidth(text) > buttonLayout.getInnerWidth(leftWidth)) {
                text = GraphicsUtil.wrapText(text, buttonLayout.getInnerWidth(leftWidth), font)[0];
            }
            int centerX = bounds.getWidth() / 2;
            buttonLayout.drawAnchored(
                    g, centerX, bounds.top, leftWidth, h, Graphics.TOP | Graphics.HCENTER);
            g.drawString(text, centerX, textY, Graphics.TOP | Graphics.HCENTER);
        }

        buttonLayout.drawAnchored(g, leftX, bounds.top, w, h, Graphics.TOP | Graphics.RIGHT);
        buttonLayout.drawAnchored(g, rightX, bounds.top, w, h, Graphics.TOP | Graphics.LEFT);

        Command first = commandSet.getFirstCommand();
        text = first != null ? first.getLabel() : null;
        if (text != null ) {
            if (font.stringWidth(text) > leftWidth) {
                text = GraphicsUtil.wrapText(text, leftWidth, font)[0];
            }
            g.drawString(text, leftX - (leftWidth - font.stringWidth(text)) / 2, textY, Graphics.TOP | Graphics.RIGHT);
        }

        Command third = commandSet.getThirdCommand();
        text = third != null ? third.getLabel() : null;
         if (text != null) {
            if (font.stringWidth(text) > leftWidth) {
                text = GraphicsUtil.wrapText(text, leftWidth, font)[0];
            }
            g.drawString(text, rightX  + (leftWidth - font.stringWidth(text)) / 2, textY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void setArea(AreaRect area) {
        super.setArea(area);

        int labels = 0;
        String[] s = new String[3];
        Command first = commandSet.getFirstCommand();
        Command second = commandSet.getSecondCommand();
        Command third = commandSet.getThirdCommand();
        String firstLabel = first != null ? first.getLabel() : null;
        String secondLabel = second != null ? second.getLabel() : null;
        String thirdLabel = third != null ? third.getLabel() : null;

        if (firstLabel != null && firstLabel.length() > 0) s[labels++] = firstLabel;
        if (secondLabel != null && secondLabel.length() > 0) s[labels++] = secondLabel;
        if (thirdLabel != null && thirdLabel.length() > 0) s[labels++] = thirdLabel;

        font = Container.fitFont(
                area.getWidth() / 3,
                buttonLayout.getCenteredInnerHeight(area.getHeight()),
                s,
                labels);

        leftWidth = area.getWidth() / 3;
        leftX = area.left + leftWidth;
        rightX = area.left + area.getWidth() - leftWidth;
    }
}
