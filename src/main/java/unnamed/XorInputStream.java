/*
 * Wraps a stream and XORs each byte read with a repeating key; both read methods share one key
 * position, so mixed calls stay aligned.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream {
    private final InputStream source;
    private final byte key[];
    private int keyPos;

    public XorInputStream(InputStream source, byte[] key) {
        this.source = source;
        this.key = key;
    }

    public int read() throws IOException {
        int result = source.read();
        if(result == -1) {
            return -1;
        }
        // Masking with 0xff keeps the result in 0 to 255, so a decoded byte never looks like the
        // -1 end marker.
        result = (result ^ key[keyPos++]) & 0xff;
        keyPos %= key.length;
        return result;
    }

    public int read(byte b[], int off, int len) throws IOException {
        // At end of stream length is -1, so the loop is skipped and the key position is unchanged.
        int length = source.read(b, off, len);
        int keyLen = key.length;
        int localKeyPos = keyPos;
        for(int i = 0; i < length; i++) {
            b[off + i] ^= key[localKeyPos];
            localKeyPos = (localKeyPos + 1) % keyLen;
        }

        keyPos = localKeyPos;
        return length;
    }

    public void close() throws IOException {
        source.close();
    }
}
