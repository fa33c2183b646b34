/*
 * Decodes a run of points from a byte array and yields each one as a pair of doubles through
 * Numbers.fromFixed. The first point is read in full. Each later point is a delta from the
 * previous one, and the top two bits of its first byte pick its size. offset moves forward through
 * data as points are read, and x and y carry the last point between calls. isReady reports whether
 * another point remains.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class CompressedPointIterator
        implements LocationProvider2 {

    private int offset;
    private final int count;
    /**
     * Starts at -1 so that fillPosition can tell the first call, which reads an absolute point,
     * from later ones.
     */
    private int index;
    private final byte[] data;
    private int x;
    private int y;

    CompressedPointIterator(int offset, int count, byte[] data) {
        this.offset = offset;
        this.count = count;
        index = -1;
        this.data = data;
    }

    public boolean isReady() {
        return index + 1 < count;
    }

    public void fillPosition(double coords[]) {
        if (index >= count) {
            throw new NoSuchElementException();
        }

        // The post-increment compares the old index, so only the first call reads a full point.
        if (index++ == -1) {
            readAbsolute();
        }
        else {
            readDelta();
        }
        coords[0] = Numbers.fromFixed(x);
        coords[1] = Numbers.fromFixed(y);
    }

    // full point: 4 bytes x (sign-extended from 30 bits), 4 bytes y
    private void readAbsolute() {
        // Shifting left 26 and then arithmetically right 2 keeps the first byte's low six bits as
        // bits 24 to 29 and copies its bit 5 upward, which makes x a signed 30-bit value; the top
        // two bits of that byte are ignored here.
        x =
                (data[offset]) << 26 >> 2
                | (data[offset + 1]) << 16 & 0xff0000
                | (data[offset + 2]) << 8 & 0xff00
                | (data[offset + 3]) << 0 & 0xff;

        offset += 4;

        // y uses all 32 bits; the masks drop the sign extension of each promoted lower byte.
        y =
                (data[offset]) << 24
                | (data[offset + 1]) << 16 & 0xff0000
                | (data[offset + 2]) << 8 & 0xff00
                | (data[offset + 3]) << 0 & 0xff;

        offset += 4;
    }

    // top two bits select a 2-byte delta, a 4-byte delta or a full point
    private void readDelta() {
        int b0 = data[offset] & 0xc0;
        // The low six bits of the tag byte as a signed value, from -32 to 31.
        int v1 = (data[offset]) << 26 >> 26;
        if (b0 == 64) {
            x += v1;
            // The y delta is the whole second byte, signed, from -128 to 127.
            y += data[offset + 1];
            offset += 2;
        }
        else if (b0 == 128) {
            // Signed 14-bit x delta: a tag byte of 0x81 (v1 = 1) followed by 0x02 gives 258.
            int v = v1 << 8 | data[offset + 1] & 0xff;
            x += v;

            // Signed 16-bit y delta taken from bytes two and three.
            v = (data[offset + 2]) << 8 | data[offset + 3] & 0xff;
            y += v;

            offset += 4;
        }
        else {
            // Tags 0 and 192 both mean a full point, read starting at this same byte.
            readAbsolute();
        }
    }
}
