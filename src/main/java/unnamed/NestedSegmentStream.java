package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Segment nested in the segment of a detached {@link PackedReader}; closing it
 * skips its unread rest and gives the reader back.
 */
final class NestedSegmentStream extends SegmentStream {

    private final PackedReader owner;

    NestedSegmentStream(PackedReader owner, int id, int limit) {
        super(id, limit);
        this.owner = owner;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (isAtEnd()) {
            return -1;
        }
        int count = this.owner.source.read(b, off, Math.min(limit - position, len));
        if (count == -1) {
            throw new EOFException();
        }
        position += count;
        return count;
    }

    public long skip(long bytes) throws IOException {
        if (isAtEnd()) {
            return 0;
        }
        long skipped = this.owner.source.skip(Math.min(limit - position, bytes));
        position = (int) (position + skipped);
        return skipped;
    }

    public void close() throws IOException {
        while (!isAtEnd()) {
            if (skip(limit - position) <= 0 && read() == -1) {
                break;
            }
        }
        this.owner.detached = false;
    }
}
