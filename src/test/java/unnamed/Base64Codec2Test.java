package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Keys and messages pass through base64 by these rules. */
public class Base64Codec2Test {

    @Test
    public void encodePadsTheLastGroup() {
        assertEquals("TWFu", new String(Base64Codec2.encode("Man".getBytes())));
        assertEquals("TWE=", new String(Base64Codec2.encode("Ma".getBytes())));
        assertEquals("TQ==", new String(Base64Codec2.encode("M".getBytes())));
    }

    @Test
    public void decodeSkipsWhitespaceAndHonoursPadding() {
        assertArrayEquals("Many hands".getBytes(), Base64Codec2.decode("TWFu\r\neSBo YW5k cw==\n"));
        assertArrayEquals(new byte[] { (byte) 0xff, 0, (byte) 0x80 }, Base64Codec2.decode("/wCA"));
    }
}
