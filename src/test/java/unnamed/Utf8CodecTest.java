package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Text is kept as UTF-8 bytes and read back by the table-driven decoder. */
public class Utf8CodecTest {

    @Test
    public void decodesOneToFourByteSequences() {
        String text = "a\u00e9\u20ac\ud834\udd1e z";
        byte[] bytes = Utf8Codec.toUtf8Bytes(text);
        assertEquals(12, bytes.length);
        assertEquals(text, Utf8Codec.fromUtf8Bytes(bytes, 0, bytes.length));
        assertEquals("\u00e9\u20ac", Utf8Codec.fromUtf8Bytes(bytes, 1, 5));
    }

    @Test
    public void rejectsBrokenSequences() {
        assertRejected(new byte[] { (byte) 0x80 });
        assertRejected(new byte[] { (byte) 0xc3 });
        assertRejected(new byte[] { (byte) 0xc3, (byte) 0x41 });
    }

    private static void assertRejected(byte[] bytes) {
        try {
            Utf8Codec.fromUtf8Bytes(bytes, 0, bytes.length);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
