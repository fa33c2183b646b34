/*
 * Static helpers that convert between String and UTF-8 bytes, plus tables of sequence lengths and
 * offsets for multi-byte decoding. Both helpers turn the checked encoding exceptions into a
 * RuntimeException that carries only the message.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;

final class Utf8Codec {
    // number of bytes following each lead byte; -1 marks continuation bytes
    static final byte[] utf8Lengths = new byte[256];
    // values subtracted from an accumulated multi-byte sequence, by its trailing byte count
    static final int[] utf8Offsets;

    static {
        // Lead bytes 0 to 127 keep the default 0, meaning single-byte characters with no trailing
        // bytes.
        ArrayUtil.fill(utf8Lengths, 128, 192, (byte) -1);
        ArrayUtil.fill(utf8Lengths, 192, 224, (byte) 1);
        ArrayUtil.fill(utf8Lengths, 224, 240, (byte) 2);
        ArrayUtil.fill(utf8Lengths, 240, 248, (byte) 3);
        ArrayUtil.fill(utf8Lengths, 248, 252, (byte) 4);
        ArrayUtil.fill(utf8Lengths, 252, 256, (byte) 5);

        utf8Offsets = new int[]{0, 12416, 925824, 63447168, -100130688, -2113396608};
    }

    private Utf8Codec() {
    }

    public static final byte[] toUtf8Bytes(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static final String fromUtf8Bytes(byte[] bytes, int offset, int length) {
        try {
            // Decodes length bytes starting at offset through Utf8Decoder.
            return Utf8Decoder.decode(bytes, offset, length);
        } catch (UTFDataFormatException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
