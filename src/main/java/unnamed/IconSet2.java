package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Icon table whose entries are either image indices or drawing scripts.
 */
public class IconSet2 {
    /**
     * Multiplier applied to script offsets and sizes.
     */
    private final int cellSize;

    /**
     * Divisor applied to script offsets and sizes; doubled in list mode.
     */
    private final int divisor;

    private Object[] entries;
    private final ImageCache imageSource;

    IconSet2(int cellSize, int divisor, ImageCache imageSource) {
        this.cellSize = cellSize;
        this.divisor = divisor;
        // The table starts with 49 slots, and put grows it as needed, so the entries at keys 49
        // and 50 extend it to 51 slots.
        this.entries = new Object[49];
        this.imageSource = imageSource;
        put(0, new Integer(9 + 145));
        put(1, new Integer(11 + 145));
        put(2, new Integer(6 + 145));
        put(3, new Integer(8 + 145));
        put(4, new Integer(7 + 145));
        put(5, new Integer(12 + 145));
        // Each script registered here is empty, so drawing one of these keys draws nothing.
        put(30, new byte[]{});
        put(31, new byte[]{});
        put(32, new byte[]{});
        put(33, new byte[]{});
        put(34, new byte[]{});
        put(35, new byte[]{});
        put(36, new byte[]{});
        put(37, new byte[]{});
        put(38, new byte[]{});
        put(39, new byte[]{});
        put(40, new byte[]{});
        put(41, new byte[]{});
        put(42, new byte[]{});
        put(43, new byte[]{});
        put(44, new byte[]{});
        put(45, new byte[]{});
        put(46, new byte[]{});
        put(47, new byte[]{});
        put(48, new byte[]{});
        put(49, new byte[]{});
        put(50, new byte[]{});
    }

    private void put(int key, Object value) {
        // Only the low 8 bits of the key are used, so keys 256 apart share a slot; put would
        // reject the second one as a duplicate.
        int ix = key & 0xff;
        if (this.entries.length <= ix) {
            Object[] tmp = new Object[ix + 1];
            System.arraycopy(this.entries, 0, tmp, 0, this.entries.length);
            this.entries = tmp;
        }
        if (this.entries[ix] != null) {
            // A key can be registered only once; a second registration throws, with the key as the
            // message.
            throw new IllegalArgumentException("" + key);
        }
        this.entries[ix] = value;
    }

    private Object get(int key) {
        // Reads the table without growing it, and uses the same 8-bit mask as put.
        return this.entries[key & 0xff];
    }

    private void drawEntry(Graphics g, int key, int x, int y, boolean listMode) {
        Object entry = get(key);
        // An empty slot (null) matches neither type, so nothing is drawn for it.
        if (entry instanceof byte[]) {
            drawScript(g, (byte[]) entry, x, y, listMode);
        } else if (entry instanceof Integer) {
            if (listMode) {
                Image image = GraphicsUtil.shrinkHalfSampled(this.imageSource.getImage(((Integer) entry).intValue()), true, true);
                g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
            } else {
                Image image = this.imageSource.getImage(((Integer) entry).intValue());
                g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    void drawWithBase(Graphics g, int icon, int x, int y, boolean listMode) {
        // The base icon at key 4 is drawn first, so the requested icon is painted on top of it at
        // the same position.
        drawEntry(g, 4, x, y, listMode);
        drawEntry(g, icon, x, y, listMode);
    }

    private void drawScript(Graphics g, byte[] script, int x, int y, boolean listMode) {
        // Example: with cellSize 16 and divisor 4, a script offset of 10 becomes 10*16/4 = 40
        // pixels, and 20 in list mode. Script bytes are signed, so offsets can be negative, and
        // the division truncates toward zero.
        int div = listMode ? (2 * this.divisor) : this.divisor;
        int position = 0;
        while (position < script.length) {
            int opcode = script[position++];
            switch (opcode) {
                case 0: {
                    // subroutine call
                    int id = script[position++];
                    int dx = script[position++];
                    dx = dx * this.cellSize / div;
                    int dy = script[position++];
                    dy = dy * this.cellSize / div;
                    // The referenced entry must be a script: it is cast to byte[] and drawn
                    // recursively, relative to this script's offset origin.
                    drawScript(g, (byte[]) get(id), x + dx, y + dy, listMode);
                    break;
                }
                case 1: {
                    // image from the cache
                    int id = script[position++];
                    int dx = script[position++];
                    dx = dx * this.cellSize / div;
                    int dy = script[position++];
                    dy = dy * this.cellSize / div;
                    byte anchor = script[position++];
                    // The anchor byte is passed through unscaled, and list mode draws through the
                    // tinted path of the cache.
                    if (listMode) { // note anchor values are not scaled
                        this.imageSource.drawImageTinted(g, (Integer) get(id), anchor, x + dx, y + dy, Graphics.LEFT | Graphics.TOP);
                    } else {
                        this.imageSource.drawImage(g, ((Integer) get(id)).intValue(), anchor, x + dx, y + dy, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 3: {
                    // rectangle
                    int x0 = script[position++];
                    int y0 = script[position++];
                    x0 = x + (x0 * this.cellSize / div);
                    y0 = y + (y0 * this.cellSize / div);
                    int width = script[position++] * this.cellSize / div;
                    int height = script[position++] * this.cellSize / div;
                    g.fillRect(x0, y0, width, height);
                    break;
                }
                case 2: {
                    // set color
                    int r = script[position++] & 0xff;
                    int gr = script[position++] & 0xff;
                    int b = script[position++] & 0xff;
                    g.setColor(r, gr, b);
                    break;
                }
                default: {
                    // unknown opcodes are skipped
                    break;
                }
            }
        }
    }
}
