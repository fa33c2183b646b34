/*
 * Encodes bytes as standard Base64 text and decodes Base64 text back into bytes, writing both
 * results to an OutputStream. The constructor fills decodeTable from alphabet, so decoding relies
 * on that table being built first. writeBytes turns each 3 input bytes into 4 alphabet characters
 * and pads the last group with '='. writeString reads 4-character groups, skipping whitespace
 * between them, and hands the final group to decodeFinal, which uses the padding to decide how
 * many bytes to emit. Each method returns how many characters or bytes it wrote.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec implements StreamWriter2 {
    protected final byte[] alphabet = {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
        'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
        'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
        'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
        'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
        'w', 'x', 'y', 'z', '0', '1', '2', '3',
        '4', '5', '6', '7', '8', '9', '+', '/'
    };

    protected byte padding = '=';
    /**
     * Indexed by character code and holding each character's 6-bit value; characters outside the
     * alphabet keep 0, and the table covers only codes below 128.
     */
    protected final byte[] decodeTable = new byte[128];

    protected void buildDecodeTable() {
        for (int i = 0; i < alphabet.length; i++) {
            // Example: 'a' sits at index 26 of alphabet, so decodeTable['a'] becomes 26.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public Base64Codec() {
        buildDecodeTable();
    }

    public int writeBytes(byte[] data, int offset, int length, OutputStream stream) throws IOException {
        // Example: length 7 gives remainder 1 and mainLength 6, so two full groups are encoded in
        // the loop and one byte is left for the switch.
        int remainder = length % 3;
        int mainLength = length - remainder;
        int pos = offset;

        while (pos < offset + mainLength) {
            int b0 = data[pos] & 0xFF;
            int b1 = data[pos + 1] & 0xFF;
            int b2 = data[pos + 2] & 0xFF;

            // The 24 bits of b0, b1 and b2 are split into four 6-bit indices; for example
            // 'M','a','n' (77, 97, 110) give indices 19, 22, 5, 46, which is "TWFu".
            stream.write(alphabet[(b0 >>> 2) & 0x3F]);
            stream.write(alphabet[((b0 << 4) | (b1 >>> 4)) & 0x3F]);
            stream.write(alphabet[((b1 << 2) | (b2 >>> 6)) & 0x3F]);
            stream.write(alphabet[b2 & 0x3F]);

            pos += 3;
        }

        switch (remainder) {
        case 1:
            int b0 = data[offset + mainLength] & 0xFF;
            int idx0 = (b0 >>> 2) & 0x3F;
            // The low 2 bits of the last byte move to the top of the second index and its lower 4
            // bits are zero.
            int idx1 = (b0 << 4) & 0x3F;
            stream.write(alphabet[idx0]);
            stream.write(alphabet[idx1]);
            stream.write(padding);
            stream.write(padding);
            break;
        case 2:
            b0 = data[offset + mainLength] & 0xFF;
            int b1 = data[offset + mainLength + 1] & 0xFF;
            idx0 = (b0 >>> 2) & 0x3F;
            idx1 = ((b0 << 4) | (b1 >>> 4)) & 0x3F;
            // The low 4 bits of b1 fill the top of the third index and its lower 2 bits are zero.
            int idx2 = (b1 << 2) & 0x3F;
            stream.write(alphabet[idx0]);
            stream.write(alphabet[idx1]);
            stream.write(alphabet[idx2]);
            stream.write(padding);
            break;
        }

        // Each full or padded group makes 4 characters; for 7 bytes this is 6 / 3 * 4 + 4 = 12.
        return mainLength / 3 * 4 + (remainder == 0 ? 0 : 4);
    }

    private boolean isWhitespace(char ch) {
        return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
    }

    public int writeString(String s, OutputStream stream) throws IOException {
        int count = 0;
        int length = s.length();

        // Trailing whitespace is trimmed so that the last four characters are the final group,
        // padding included.
        while (length > 0 && isWhitespace(s.charAt(length - 1))) {
            length--;
        }

        int pos = 0;
        // Groups before the final one are decoded in the loop; end bounds both the loop and every
        // whitespace skip, so the final group is never consumed there.
        int end = length - 4;
        int j = skipWhitespace(s, pos, end);

        while (j < end) {
            byte c0 = decodeTable[s.charAt(j++)];

            j = skipWhitespace(s, j, end);
            byte c1 = decodeTable[s.charAt(j++)];

            j = skipWhitespace(s, j, end);
            byte c2 = decodeTable[s.charAt(j++)];

            j = skipWhitespace(s, j, end);
            byte c3 = decodeTable[s.charAt(j++)];

            // OutputStream.write(int) keeps only the low 8 bits, so the high bits left by the
            // shifts are dropped.
            stream.write(c0 << 2 | c1 >> 4);
            stream.write(c1 << 4 | c2 >> 2);
            stream.write(c2 << 6 | c3);

            count += 3;
            j = skipWhitespace(s, j, end);
        }

        // The final group goes to decodeFinal, whose return value of 1 to 3 is added to the count.
        count += decodeFinal(stream, s.charAt(length - 4), s.charAt(length - 3),
                s.charAt(length - 2), s.charAt(length - 1));

        return count;
    }

    /**
     * "xx==" yields 1 byte, "xxx=" yields 2 bytes, and a group with no padding yields 3; the third
     * character is checked first, because in "xx==" both the third and the fourth are padding.
     */
    private int decodeFinal(OutputStream stream, char first, char second, char third, char fourth) throws IOException {
        if (third == padding) {
            stream.write(decodeTable[first] << 2 | decodeTable[second] >> 4);
            return 1;
        }

        if (fourth == padding) {
            byte v0 = decodeTable[first];
            byte v1 = decodeTable[second];
            byte v2 = decodeTable[third];

            stream.write(v0 << 2 | v1 >> 4);
            stream.write(v1 << 4 | v2 >> 2);
            return 2;
        }

        byte v0 = decodeTable[first];
        byte v1 = decodeTable[second];
        byte v2 = decodeTable[third];
        byte v3 = decodeTable[fourth];

        stream.write(v0 << 2 | v1 >> 4);
        stream.write(v1 << 4 | v2 >> 2);
        stream.write(v2 << 6 | v3);

        return 3;
    }

    /**
     * Stops at end even if whitespace continues past it.
     */
    private int skipWhitespace(String s, int start, int end) {
        int i = start;
        while (i < end && isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }
}
