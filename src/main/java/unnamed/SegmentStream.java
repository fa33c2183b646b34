package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream over one packed segment: a type id and a body of a known length.
 */
abstract class SegmentStream extends InputStream {

    private final int id;
    protected final int limit;
    protected int position;

    SegmentStream(int id, int limit) {
        this.id = id;
        this.limit = limit;
    }

    int getId() {
        return this.id;
    }

    int getLength() {
        return this.limit;
    }

    boolean isAtEnd() {
        return this.position >= this.limit;
    }

    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
    }
}
