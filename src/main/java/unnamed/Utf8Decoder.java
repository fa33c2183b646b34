package unnamed;

import java.io.UTFDataFormatException;

final class Utf8Decoder {

    private Utf8Decoder() {
    }

    static String decode(byte[] bytes, int offset, int length) throws UTFDataFormatException {
        StringBuffer sb = new StringBuffer(length);
        int end = offset + length;
        int i = offset;
        while (i < end) {
            int extra = Utf8Codec.utf8Lengths[bytes[i] & 0xff];
            if (extra < 0 || i + extra >= end) {
                throw new UTFDataFormatException();
            }
            int ch = bytes[i++] & 0xff;
            for (int k = 0; k < extra; k++) {
                int next = bytes[i++] & 0xff;
                if (Utf8Codec.utf8Lengths[next] != -1) {
                    throw new UTFDataFormatException();
                }
                ch = (ch << 6) + next;
            }
            ch -= Utf8Codec.utf8Offsets[extra];
            if (ch < 0 || ch > 0x10FFFF) {
                throw new UTFDataFormatException();
            } else if (ch < 0x10000) {
                sb.append((char) ch);
            } else {
                ch -= 0x10000;
                sb.append((char) ((ch >> 10) + 0xD800));
                sb.append((char) ((ch & 0x3FF) + 0xDC00));
            }
        }
        return sb.toString();
    }
}
