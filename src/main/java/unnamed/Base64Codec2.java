/*
 * Exposes static encode and decode between byte arrays and base64 through one shared Base64Codec,
 * collecting its output in a ByteArrayOutputStream. Any IOException is rethrown as a
 * RuntimeException, so callers handle no checked exceptions.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/* Supports encoding and decoding of base64 strings.
 */
public class Base64Codec2 {
	/**
	 * A single codec instance is shared by encode and decode.
	 */
	private static final StreamWriter2 codec = new Base64Codec();

    public static byte[] encode(byte[] s) {
        ByteArrayOutputStream strm = new ByteArrayOutputStream();

        try {
            // s must not be null, since its length is read, and the whole array is encoded.
            Base64Codec2.codec.writeBytes(s, 0, s.length, strm);
        }
        catch (IOException exc) {
            throw new RuntimeException("exception encoding base64 string: " + exc);
        }

        return strm.toByteArray();
    }

    public static byte[] decode(String str) {
        ByteArrayOutputStream strm = new ByteArrayOutputStream();

        try {
            Base64Codec2.codec.writeString(str, strm);
        }
        catch (IOException exc) {
            throw new RuntimeException("exception decoding base64 string: " + exc);
        }

        return strm.toByteArray();
    }
}
