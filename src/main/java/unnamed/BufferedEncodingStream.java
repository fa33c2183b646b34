/*
 * Collects written bytes in a 10240-byte buffer and, when it fills or flush is called, encrypts
 * the buffered bytes through the SecureChannel, passes the result to Codec.writeBytes on the
 * wrapped stream and flushes that stream. Each flush therefore emits one encrypted block per
 * buffer's worth of data. close marks the stream closed and closes the wrapped stream without
 * flushing, so buffered bytes must be flushed first; any later flush throws.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A pipe stream with an internal buffer.
 */
class BufferedEncodingStream extends OutputStream {
    private final byte[] buffer;
    private int count;
    private volatile boolean closed;
    private final OutputStream out;
    private final SecureChannel encoder;

    BufferedEncodingStream(SecureChannel encoder, OutputStream out) {
        this.encoder = encoder;
        this.out = out;
        this.buffer = new byte[10240];
    }

    public final void write(byte b[], int off, int len) throws IOException {
        // Check for all negative values at once; less branches
        if ((off | len | (len + off) | (b.length - (len + off))) < 0)
            throw new IndexOutOfBoundsException();

        while (len > 0) {
            // Copies only as much as fits: with 10000 bytes buffered and len 500, 240 bytes go in,
            // the full buffer is flushed, and the other 260 start a new block.
            int size = Math.min(buffer.length - count, len);
            System.arraycopy(b, off, buffer, count, size);
            off += size;
            len -= size;
            count += size;
            if (count == buffer.length) {
                flush();
            }
        }
    }

    public final void write(int data) throws IOException {
        buffer[count++] = (byte) data;
        if (count == buffer.length) {
            flush();
        }
    }

    public final void close() throws IOException {
        closed = true;
        out.close();
    }

    public final synchronized void flush() throws IOException {
        // Throws once close has run, even when nothing is buffered.
        if (closed) throw new IOException("C");
        if (count > 0) {
            byte[] na = encoder.encryptSymmetric(buffer, 0, count);
            Codec.writeBytes(na, out);
            out.flush();
            // count resets only after the block is written, so a failure in encryption or writing
            // leaves the bytes in the buffer.
            count = 0;
        }
    }
}
