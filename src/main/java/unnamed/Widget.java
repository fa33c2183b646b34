/*
 * Displays the text of a LabelModel as wrapped lines, with a line reading "---" drawn as a
 * horizontal rule. setArea picks the wrap width, leaving room for a scrollbar when the text will
 * not fit, and getCount reports the wrapped height in pixels. paintContent draws only the lines
 * visible at the current scroll offset. wrappedLines is set only by wrapLines, so setArea must run
 * before getCount or paintContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Widget
        extends FontListView {
    private LabelModel textSource;
    private String[] wrappedLines;

    public Widget(Container container) {
        super(container);
    }

    public void setTextSource(LabelModel item) {
        // rebind receives both the previous and the new source, so it must run before the field is
        // overwritten.
        rebind(textSource, item);
        textSource = item;
    }

    public int getCount() {
        // Returns pixels, not lines: 12 wrapped lines at 14 px each give 168.
        return wrappedLines.length * font.getHeight();
    }

    protected void paintContent(Graphics g, int offsetX, int offsetY, int width, int pageHeight, int scrollY) {
        g.setColor(theme.getMinHeight());
        g.setFont(font);
        int startX = offsetX + getPaddingLeft();
        int x3 = startX;
        int lineHeight = font.getHeight();
        // Example: scrollY 35 and lineHeight 14 give firstLine 2, with y starting 7 px above
        // offsetY so the partly scrolled line is clipped at the top.
        int firstLine = Math.max(scrollY / lineHeight, 0);
        int y = offsetY - scrollY % lineHeight;
        int lastLine = Math.min(wrappedLines.length, firstLine + pageHeight / lineHeight + 1);
        for (int i = firstLine; i < lastLine; i++) {
            String line = wrappedLines[i].trim();
            if ("---".equals(line)) {
                // The rule is inset by two thirds of the font height at each end and drawn through
                // the middle of the line.
                int inset = 2 * font.getHeight() / 3;
                g.drawLine(x3 + inset, y + lineHeight / 2, x3 + width - 1 - inset, y + lineHeight / 2);
            } else {
                g.drawString(line, x3 + 3, y, 0);
            }
            y += lineHeight;
        }
    }

    /**
     * Example: a 200×100 area with a 10 px font and 'a' 6 px wide gives a 190 px line width and
     * 2*100*190/10 = 3800. A 700-character text estimates 4200, so the trial wrap is skipped and
     * the text is wrapped at 190 minus the scrollbar width. Otherwise it is wrapped at full width
     * and rewrapped narrower only if the real height exceeds the area.
     */
    public void setArea(AreaRect area) {
        int maxLineWidth = area.getWidth() - 10;
        int totalTextLength = getTextLength();
        int charPixels = totalTextLength * font.charWidth('a');
        int availableArea = 2 * area.getHeight() * maxLineWidth / font.getHeight();
        boolean tooWide = charPixels > availableArea;
        if (!tooWide) {
            wrapLines(maxLineWidth);
            tooWide = getCount() > area.getHeight();
        }
        if (tooWide) {
            wrapLines(maxLineWidth - getScrollbarWidth());
        }
        super.setArea(area);
    }

    private int getTextLength() {
        String text;
        // A missing source or null text counts as length 0.
        if (textSource != null && (text = textSource.getText()) != null) {
            return text.length();
        }
        return 0;
    }

    protected LabelModel getTextSource() {
        return textSource;
    }

    protected void wrapLines(int width) {
        // Padding is subtracted from both sides of the given width.
        wrappedLines = GraphicsUtil.wrapTextSkipBlank(textSource.getText(), width - 2 * getPaddingLeft(), font, false);
    }

    protected int getPaddingLeft() {
        return 0;
    }

    /**
     * Text up to 100 characters gets its measured width on one line. Longer text is sized 100
     * 'a'-widths wide and 1 + length/100 lines high, so 250 characters give 3 lines.
     */
    public void onEvent(LayoutSize target) {
        String text = textSource.getText();
        if (text.length() <= 100) {
            target.setSize(font.stringWidth(text), font.getHeight());
        } else {
            int lines = 1 + text.length() / 100;
            target.setSize(100 * font.charWidth('a'), lines * font.getHeight());
        }
    }

    public void accept(ListenerSupport item) {
        notifyChanged();
    }
}
