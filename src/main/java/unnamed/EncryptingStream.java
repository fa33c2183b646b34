package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes through a buffer, XOR-ing each byte with a repeating key
 * (the counterpart of XorInputStream).
 */
public class EncryptingStream extends OutputStream {
    private final OutputStream out;
    private final byte[] key;
    private int keyPos;
    private final byte[] buffer;
    private int count;

    public EncryptingStream(OutputStream out, byte[] key, int bufferSize) {
        this.out = out;
        this.key = key;
        this.buffer = new byte[bufferSize];
    }

    public void write(int b) throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
        buffer[count++] = (byte) (b ^ key[keyPos]);
        keyPos = (keyPos + 1) % key.length;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(b[off + i]);
        }
    }

    private void flushBuffer() throws IOException {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    public void flush() throws IOException {
        flushBuffer();
        out.flush();
    }

    public void close() throws IOException {
        try {
            flushBuffer();
        } finally {
            out.close();
        }
    }
}
