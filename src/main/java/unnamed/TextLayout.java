/*
 * Wraps text into lines that fit a pixel width and draws them with a CachedFont. layout splits the
 * text into paragraphs and words and fills lines greedily. It stores each line as a NamedIndex
 * holding the line text and its y offset, collecting them in a Vector before copying them into an
 * array. drawLines then draws only the lines that fall within the graphics clip. lineHeight is
 * passed straight through as the horizontal anchor when drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextLayout {
    private static final NamedIndex[] EMPTY = new NamedIndex[0];
    private NamedIndex[] lines;
    private int lineWidth;
    private Vector pending;
    private final int spaceWidth;
    /**
     * Running y offset in pixels; after layout it equals the line count times font.height,
     * including blank paragraph lines.
     */
    private int totalHeight;
    private int wrapWidth;
    /**
     * Only ever set to Integer.MAX_VALUE in this class.
     */
    private int heightLimit;
    public final CachedFont font;
    public final int lineHeight;

    public TextLayout(CachedFont font, int lineHeight) {
        this.wrapWidth = 0;
        this.heightLimit = Integer.MAX_VALUE;
        this.lines = EMPTY;
        this.pending = new Vector();
        this.totalHeight = 0;
        this.font = font;
        this.spaceWidth = font.measureString(" ");
        this.lineHeight = lineHeight;
    }

    public final void drawAt(Graphics graphics, int x, int y) {
        graphics.translate(x, y);
        drawLines(graphics);
        graphics.translate(-x, -y);
    }

    public final void drawLines(Graphics graphics) {
        // Lines are stored in increasing y order, so the loop can stop at the first line below the
        // clip.
        int clipY = graphics.getClipY();
        int clipBottom = clipY + graphics.getClipHeight();
        for (int index = 0; index < this.lines.length; index++) {
            if (this.lines[index].index > clipBottom) {
                return;
            }
            // Includes lines starting up to one font height above the clip top, because they can
            // still reach into it.
            if (this.lines[index].index >= clipY - this.font.height) {
                // Uses MIDP anchors: 1 is HCENTER (drawn at half the wrap width), 4 is LEFT, 8 is
                // RIGHT, each combined with TOP (0x10). Any other value draws nothing.
                switch (this.lineHeight) {
                    case 1:
                        this.font.drawString(graphics, this.lines[index].name, this.wrapWidth >> 1, this.lines[index].index, 0x10 | this.lineHeight);
                        break;
                    case 4:
                        this.font.drawString(graphics, this.lines[index].name, 0, this.lines[index].index, 0x10 | this.lineHeight);
                        break;
                    case 8:
                        this.font.drawString(graphics, this.lines[index].name, this.wrapWidth, this.lines[index].index, 0x10 | this.lineHeight);
                        break;
                }
            }
        }
    }

    public final int layout(String text, int wrapWidth) {
        this.wrapWidth = wrapWidth;
        // A width narrower than one space, or null text, gives no lines and a height of 0.
        if (wrapWidth >= this.spaceWidth && text != null) {
            this.lineWidth = 0;
            this.totalHeight = 0;
            String[] paragraphs = LocaleStrings.splitLines(text);
            int p = 0;
            boolean done = false;
            while (p < paragraphs.length) {
                StringBuffer line = new StringBuffer(100);
                Tokenizer words = new Tokenizer(paragraphs[p], " \t\f");
                boolean overflow = false;
                do {
                    // When a paragraph runs out of words, its last line is flushed. A paragraph
                    // with no words adds no entry but still advances the height by one line.
                    if (!words.hasMore()) {
                        flushLine(line);
                        p++;
                        overflow = false;
                        break;
                    }
                    overflow = !appendWord(line, words.nextToken());
                } while (!overflow);
                // On overflow, the partly built line is dropped and layout stops. The earlier
                // lines are kept and get an ellipsis below.
                if (overflow) {
                    done = true;
                    break;
                }
            }
            this.lines = new NamedIndex[this.pending.size()];
            this.pending.copyInto(this.lines);
            this.pending.removeAllElements();
            if (done && this.lines.length > 0) {
                StringBuffer ellipsis = new StringBuffer();
                NamedIndex last = this.lines[this.lines.length - 1];
                last.name = ellipsis.append(last.name).append("...").toString();
            }
        } else {
            this.lines = EMPTY;
            this.totalHeight = 0;
        }
        // For example, with font height 12 and three lines, the lines sit at y 0, 12 and 24, and
        // 36 is returned.
        return this.totalHeight;
    }

    public final int getTotalHeight() {
        return this.totalHeight;
    }

    public final int getWrapWidth() {
        return this.wrapWidth;
    }

    /**
     * Adds the buffer as a line at the current y if it is not empty, then moves y down one font
     * height. It returns whether another line still fits under heightLimit.
     */
    private boolean flushLine(StringBuffer buffer) {
        if (buffer.length() > 0) {
            this.pending.addElement(new NamedIndex(buffer.toString(), this.totalHeight));
        }
        buffer.delete(0, buffer.length());
        this.lineWidth = 0;
        this.totalHeight += this.font.height;
        return this.totalHeight <= this.heightLimit - this.font.height;
    }

    private boolean appendWord(StringBuffer buffer, String word) {
        int width = this.font.measureString(word);
        // A word wider than the wrap width is split in halves recursively. For example, an
        // 8-character word 120 px wide with wrapWidth 50 becomes two 4-character parts, each
        // measured again; single characters are placed even if too wide.
        if (width > this.wrapWidth && word.length() > 1) {
            int half = word.length() >> 1;
            return appendWord(buffer, word.substring(0, half)) && appendWord(buffer, word.substring(half));
        }
        // If the word does not fit on the current line, the line is flushed first, and false is
        // returned when no more lines fit.
        if (this.lineWidth + width > this.wrapWidth && !flushLine(buffer)) {
            return false;
        }
        if (this.lineWidth > 0) {
            buffer.append(' ');
            this.lineWidth += this.spaceWidth;
        }
        buffer.append(word);
        this.lineWidth += width;
        return true;
    }
}
