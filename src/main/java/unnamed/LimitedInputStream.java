/*
 * Reads from a ChunkReader's source stream without passing that reader's limit, and updates the
 * reader's position after each read or skip. Every operation first asks boundSkipOf how many of
 * the requested bytes remain, so reaching the limit gives -1 for reads and 0 for skips. close does
 * not call close on the source; it passes the bytes left before the limit to skipBytesOf.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class LimitedInputStream
        extends InputStream {

    private final ChunkReader limiter;

    LimitedInputStream(ChunkReader entry) {
        limiter = entry;
    }

    public int read()
            throws IOException {
        if (ChunkReader.boundSkipOf(limiter, 1) == 0) {
            return -1;
        }

        int read = ChunkReader.getSource(limiter).read();
        // The single-byte read moves the position through takePosition rather than
        // advancePosition.
        ChunkReader.takePosition(this.limiter);
        return read;
    }

    public int read(byte data[], int offset, int length)
            throws IOException {
        // Cuts length to what remains before the limit; 0 is reported as end of stream.
        length = ChunkReader.boundSkipOf(limiter, length);
        if (length == 0) {
            return -1;
        }
        else {
            length = ChunkReader.getSource(limiter).read(
                    data, offset, length);
            ChunkReader.advancePosition(limiter, length);
            return length;
        }
    }

    public long skip(long n)
            throws IOException {
        // n is cast to int before it is bounded.
        int skip = ChunkReader.boundSkipOf(
                limiter, (int) n);
        if (skip == 0) {
            return 0L;
        }

        // The position advances by the count the source actually skipped, which may be less than
        // requested.
        skip = (int) ChunkReader.getSource(limiter).skip(
                skip);
        ChunkReader.advancePosition(limiter, skip);
        return skip;
    }

    public void close() {
        try {
            // Any IOException while skipping is ignored, so close itself never throws.
            ChunkReader.skipBytesOf(limiter,
                    (long) (ChunkReader.getLimit(limiter)
                    - ChunkReader.getPosition(limiter)));
        }
        catch (IOException ex) {
        }
    }
}
