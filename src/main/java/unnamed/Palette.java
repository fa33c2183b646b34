/*
 * Holds the 16 active colors and copies them from a fixed day or night table according to mode 0
 * or 1. The mode and colors are persisted through PersistentRecord as the record
 * "nx.painting.skin": one mode byte followed by 16 ints. Readers index colors directly, so a
 * palette loaded by readFields is used as stored, even if it matches neither table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Palette extends PersistentRecord {
    private final int[] colors;
    private byte mode;
    private final int[] dayColors = new int[]{
            16711680, 5395026, 23483, 14869459, 0, 6710886,
            10066329, 11838856, 11838856, 16777215, 16770358,
            15162733, 12490221, 16770358, 16725582, 12490221
    };
    private final int[] nightColors = new int[]{
            16711680, 5395026, 23483, 14548923, 0, 9127187,
            16119285, 7864183, 43520, 8947848, 16777028,
            16750848, 12303359, 14535680, 16732160, 10066431
    };

    public Palette(AbstractStore store) {
        super("nx.painting.skin", store);
        colors = new int[16];
        useDayColors();
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) throws SessionException {
        // Values other than 0 and 1 change neither the colors nor the mode, yet a differing value
        // still reaches save(). A SessionException from save comes after the colors are already
        // switched.
        if (this.mode != mode) {
            switch (mode) {
                case 0:
                    useDayColors();
                    break;
                case 1:
                    useNightColors();
                    break;
            }
            save();
        }
    }

    public int getColor(int index) {
        // index must be from 0 to 15, or the array access throws.
        return colors[index];
    }

    public int getSelectedColor(boolean selected) {
        return colors[selected ? 4 : 3];
    }

    public int getFocusColor(boolean focused) {
        return colors[focused ? 6 : 5];
    }

    public int getTextColor() {
        return colors[2];
    }

    public int getBackgroundColor() {
        return colors[0];
    }

    public int getForegroundColor() {
        return colors[1];
    }

    protected short getVersion() {
        return 0;
    }

    public void readFields(DataInputStream stream) throws IOException {
        mode = stream.readByte();
        // Mode and colors are taken from the stream as they are and are not checked against either
        // table.
        for (int i = 0; i < 16; i++) {
            colors[i] = stream.readInt();
        }
    }

    public void writeFields(DataOutputStream stream) throws IOException {
        stream.writeByte(mode);
        for (int i = 0; i < 16; i++) {
            stream.writeInt(colors[i]);
        }
    }

    public void reset() {
        // Restores the day colors in memory and deletes the stored record, without saving a new
        // one.
        useDayColors();
        store.delete("nx.painting.skin");
    }

    private void useDayColors() {
        mode = 0;
        System.arraycopy(dayColors, 0, colors, 0, 16);
    }

    private void useNightColors() {
        mode = 1;
        System.arraycopy(nightColors, 0, colors, 0, 16);
    }
}
