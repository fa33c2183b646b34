/*
 * Reads chunks from the source, each preceded by a four-byte big-endian length, collects that many
 * bytes, decrypts them through the SecureChannel and serves the plaintext from an in-memory stream
 * until it runs out, then fetches the next chunk. End of stream is reported only when the source
 * ends right at a chunk boundary; a source ending inside a length prefix or chunk body raises
 * EOFException. Both read methods share the current chunk field.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads length-prefixed chunks from the source and decodes each of them.
 */
class ChunkedDecodingStream extends InputStream {
    /**
     * Current decrypted chunk; null before the first read and after the source has ended.
     */
    private volatile ByteArrayInputStream chunk;
    private final InputStream source;
    private final SecureChannel decoder;

    ChunkedDecodingStream(SecureChannel decoder, InputStream in) {
        this.decoder = decoder;
        source = in;
    }

    private ByteArrayInputStream readNextChunk() throws IOException {
        int b1 = source.read();
        // A -1 on the first length byte is a clean end, whereas -1 on any of the other three
        // raises the EOFException below.
        if (b1 == -1) return null; // end of stream reached
        int b2 = source.read();
        int b3 = source.read();
        int b4 = source.read();
        if ((b2 | b3 | b4) < 0)
            throw new EOFException("L:[" + b1 + "|" + b2 + "|" + b3 + "|" + b4 + "]");
        // Big-endian: bytes 0, 0, 1, 2 give 258. A first byte of 128 or more makes the value
        // negative, which is rejected below.
        int length = (((b1 << 8 | b2) << 8 | b3) << 8 | b4);
        if (length < 0)
            throw new IOException("L:" + length);
        // grow the chunk only as its bytes actually arrive
        byte[] block = new byte[Math.min(length, 10240)];
        ByteArrayOutputStream chunk = new ByteArrayOutputStream(block.length);
        int off = 0;
        while (length > 0) {
            // Never asks for more than what remains of this chunk, so bytes of the next length
            // prefix stay in the source.
            int num = source.read(block, 0, Math.min(length, block.length));
            if (num == -1) {
                throw new EOFException("off=" + off + ";left=" + length + ':' + source.getClass().getName());
            }
            chunk.write(block, 0, num);
            length -= num;
            off += num;
        }
        // decryptSymmetric receives exactly the announced number of bytes; a length of zero passes
        // an empty array.
        return new ByteArrayInputStream(decoder.decryptSymmetric(chunk.toByteArray()));
    }

    public int available() {
        // Counts only bytes of the current decrypted chunk, not bytes still waiting in the source.
        return (chunk != null) ? chunk.available() : 0;
    }

    public final int read() throws IOException {
        if (chunk == null || chunk.available() <= 0) {
            chunk = readNextChunk();
            if (chunk == null) return -1;
        }
        return chunk.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (chunk == null || chunk.available() <= 0) {
            chunk = readNextChunk();
            if (chunk == null) return -1;
        }
        // If the decrypted chunk holds no bytes, this read returns -1.
        return chunk.read(b, off, len);
    }

    public final void close() throws IOException {
        Codec.closeQuietly(chunk);
        source.close();
    }
}
