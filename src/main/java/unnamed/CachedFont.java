/*
 * Measures and caches proportional-font metrics and draws text so that the measured glyph box, not
 * the font's nominal box, lines up with the anchor. getMetrics keeps one instance per Font in a
 * static Hashtable. The constructor renders 'I' and 'j' in white on a black offscreen image and
 * scans its rows to find where ink starts and ends. Every drawing method adds the resulting
 * topOffset to y unless BASELINE is requested. Spaces are drawn as a visible bracket whose width
 * matches measureChar.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CachedFont {

    private static final Hashtable metricsCache = new Hashtable();

    public static final CachedFont getMetrics(int style, int size) {
        return getMetrics(Font.getFont(Font.FACE_PROPORTIONAL, style, size));
    }

    public static final CachedFont getMetrics(Font key) {
        CachedFont value = (CachedFont) metricsCache.get(key);
        if (null == value) {
            metricsCache.put(key, value = new CachedFont(key));
        }
        return value;
    }

    private final Font font;

    public final int capHeight;
    public final int height;
    public final int halfHeight;
    public final int baseline;
    private final int topOffset;
    public final int spaceWidth;

    private CachedFont(Font font) {
        this.font = font;
        // The test image is as wide as the wider of the two probe glyphs and as tall as the font
        // line.
        final int imageWidth = Math.max(font.charWidth('I'),
                font.charWidth('j'));
        height = font.getHeight();
        halfHeight = (height >> 1);
        final Image testImage = Image.createImage(imageWidth, height);
        final Graphics g = testImage.getGraphics();
        g.setColor(0x00000000);
        g.fillRect(0, 0, imageWidth, height);
        g.setColor(0x00FFFFFF);
        g.setFont(font);
        g.drawChar('I', 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawChar('j', 0, 0, Graphics.LEFT | Graphics.TOP);
        int from = 0;
        int to = height;
        // findLower stays true until the first inked row. After that the scan stops at the first
        // blank row, so to stays at height if ink reaches the bottom, and with no ink at all
        // capHeight equals height.
        boolean findLower = true;
        final int[] buf_rgb = new int[imageWidth];
        /* find the first and last pixel rows covered by the glyphs */
        for (int y = 0; y < height; ++y) {
            testImage.getRGB(buf_rgb, 0, imageWidth, 0, y, imageWidth, 1);
            int rowInclusive = 0;
            for (int x = 0; x < imageWidth; ++x) {
                // Only the RGB bits are tested; alpha is ignored.
                rowInclusive |= buf_rgb[x] & 0x00FFFFFF;
            }
            if (findLower) {
                if (0 != rowInclusive) {
                    from = y;
                    findLower = false;
                }
            } else {
                if (0 == rowInclusive) {
                    to = y;
                    break;
                }
            }
        }
        capHeight = to - from;
        // Centres the ink box in the line and rounds odd slack up. Height 16, from 2, to 12 gives
        // capHeight 10 and topOffset 3 - 2 + 0 = 1; from 3, to 14 gives 2 - 3 + 1 = 0.
        topOffset = ((height - capHeight) >> 1) - from + ((height - capHeight) & 1);
        baseline = font.getBaselinePosition() + topOffset;
        spaceWidth = font.charWidth(' ');
    }

    public final void drawString(Graphics g, String str, int x, int y,
                                 int anchor) {
        if (str != null) {
            // VCENTER becomes TOP and y moves up by half the line; for example height 16,
            // topOffset 1 and y 50 draw at top 43.
            if ((anchor & Graphics.VCENTER) != 0) {
                /* vertical centering is done on the measured glyph box */
                anchor = (anchor & ~Graphics.VCENTER)
                        | Graphics.TOP;
                y += topOffset - (height >> 1);
            } else if ((anchor & Graphics.BASELINE) == 0) {
                y += topOffset;
            }
            g.setFont(font);
            g.drawString(str, x, y, anchor);
        }
    }

    public final void drawChars(Graphics g, char[] text, int begin, int len,
                                int x, int y, int anchor) {
        if (text != null) {
            // Spaces use the unadjusted y and anchor because drawSpace applies its own alignment.
            final int orig_y = y;
            final int orig_anchor = anchor;
            if ((anchor & Graphics.VCENTER) != 0) {
                anchor = (anchor & ~Graphics.VCENTER)
                        | Graphics.TOP;
                y += topOffset - (height >> 1);
            } else if ((anchor & Graphics.BASELINE) == 0) {
                y += topOffset;
            }
            g.setFont(font);
            for (int i = begin; i < len + begin; ++i) {
                final char character = text[i];
                if (' ' == character) {
                    drawSpace(g, character, x, orig_y, orig_anchor);
                } else {
                    g.drawChar(character, x, y, anchor);
                }
                // Advancing by measureChar keeps each space as wide as the bracket drawn for it.
                x += measureChar(character);
            }
        }
    }

    public final int measureCharRange(char[] chars, int offset, int range) {
        int len = 0;
        for (int i = offset; i < offset + range; ++i) {
            // Uses measureChar, so each space counts as the width of 'c', unlike measureChars,
            // which asks the font directly.
            len += measureChar(chars[i]);
        }
        return len;
    }

    public int measureChar(char ch) {
        if (' ' == ch) {
            return font.charWidth('c');
        }
        return font.charWidth(ch);
    }

    public void drawChar(Graphics g, char ch, int x, int y,
                         int textAlign) {
        if (' ' == ch) {
            drawSpace(g, ch, x, y, textAlign);
        } else {
            g.setFont(font);
            drawCharRaw(g, ch, x, y, textAlign);
        }
    }

    /* draws a visible space as a small bracket on the baseline */
    private void drawSpace(Graphics g, char ch, int x, int y, int textAlign) {
        // The bracket spans the width of 'c' minus 2 pixels, and its ends rise a quarter of
        // capHeight.
        final int len = font.charWidth('c') - 2;
        final int shortLen = capHeight >> 2;
        int left = x;
        if ((textAlign & Graphics.HCENTER) != 0) {
            left++;
        } else if ((textAlign & Graphics.RIGHT) != 0) {
            left += 2;
        }
        final int right = left + len;
        int top = y;
        if ((textAlign & Graphics.VCENTER) != 0) {
            top -= capHeight >> 1;
        } else if ((textAlign & Graphics.TOP) != 0) {
            top -= capHeight;
        }
        // The bracket sits on baseline, which already includes topOffset, measured from the
        // aligned top.
        final int bottom = top + baseline;
        g.drawLine(left, bottom, right, bottom);
        g.drawLine(left, bottom, left, bottom - shortLen);
        g.drawLine(right, bottom, right, bottom - shortLen);
    }

    public final void drawCharRaw(Graphics g, char ch, int x, int y,
                                  int textAlign) {
        // Characters with codes below 20 are not drawn.
        if (ch >= 20) {
            if ((textAlign & Graphics.VCENTER) != 0) {
                textAlign = (textAlign & ~Graphics.VCENTER)
                        | Graphics.TOP;
                y += topOffset - (height >> 1);
            } else if ((textAlign & Graphics.BASELINE) == 0) {
                y += topOffset;
            }
            g.setFont(font);
            g.drawChar(ch, x, y, textAlign);
        }
    }

    public final int measureString(String s) {
        return font.stringWidth(s);
    }

    public final int measureSubstring(String s, int from, int len) {
        return font.substringWidth(s, from, len);
    }

    public final int measureChars(char[] data, int off, int len) {
        return font.charsWidth(data, off, len);
    }

    public final int measureCharWidth(char ch) {
        return font.charWidth(ch);
    }

    public String toString() {
        return "Ifont";
    }
}
