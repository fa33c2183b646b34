/*
 * Loads and saves an integer array as a resource tagged with the four-character signature 'IARR'.
 * A header int chooses whether elements are stored as bytes, shorts or ints. handleFirst reads
 * this layout, handleSecond writes the same layout back, and getValue returns elements as
 * non-negative values where the storage is narrow.
 */
package unnamed;

import java.io.IOException;

public class IndexedArrayData
implements ResourceHandler {

    private static final int SIGNATURE = TypeRegistry.packFourCC('I', 'A', 'R', 'R');
    private int bitWidth;
    private byte[] byteValues;
    private short[] shortValues;
    private int[] intValues;

    public int getId() {
        return SIGNATURE;
    }

    /**
     * All three arrays are cleared first because getValue picks the first non-null array. A stale
     * array from an earlier read would otherwise shadow the new one. For example, a header of 300
     * reads a short array.
     */
    public void handleFirst(PackedReader reader)
    throws IOException {
        byteValues = null;
        shortValues = null;
        intValues = null;
        bitWidth = reader.readInt();
        if (bitWidth < 256) {
            byteValues = reader.readByteArray();
        } else if (bitWidth < 65536) {
            shortValues = reader.readShortArray();
        } else {
            intValues = reader.readIntArray();
        }
    }

    /**
     * Mirrors handleFirst exactly, header first and then the array that header selects, so the
     * written data reads back unchanged.
     */
    public void handleSecond(DataWriter writer)
    throws IOException {
        writer.writeInt(bitWidth);
        if (bitWidth < 256) {
            writer.writeByteArray(byteValues);
        } else if (bitWidth < 65536) {
            writer.writeShortArray(shortValues);
        } else {
            writer.writeIntArray(intValues);
        }
    }

    /**
     * Masking undoes sign extension: a stored byte of -16 returns 240, and a short of -1 returns
     * 65535. The int array is returned as-is.
     */
    public int getValue(int index) {
        if (byteValues != null) {
            return byteValues[index] & 0xff;
        }
        if (shortValues != null) {
            return shortValues[index] & 0xffff;
        }
        return intValues[index];
    }
}
