package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream made of a chunk count followed by length-prefixed chunks.
 */
public class ChunkReader {
    private final InputStream source;
    private final int count;
    private final int headerSize = 4;
    private final int lengthSize = 4;
    
    private int position = 0;
    private int limit = headerSize;
    
    public ChunkReader(InputStream source) throws IOException {
        this.source = source;
        count = readCount();
    }

    /**
     * Returns a stream with the next chunk's content. If the current chunk has not been completely read it skips the rest.
     * @return A length limited stream.
     */
    public InputStream openChunk() throws IOException {
        skipBytes(limit - position);
        limit += readLength() + 4;
        return new LimitedInputStream(this);
    }
    
    public int getCount() {
        return count;
    }
    
    private int boundSkip(int count) {
        return limit - (position + count) < 0 ? limit - position : count;
    }
    
    private void skipBytes(long count) throws IOException {
        int skipped = boundSkip((int)count);
        position += skipped;
        if (skipped != 0) Codec.skipFully(source, skipped);
    }
    
    private int readCount() throws IOException {
        position += 4;
        return Codec.readInt(source);
    }
    
    private int readLength() throws IOException {
        position += 4;
        return Codec.readInt(source);
    }

    /**
     * Limits the given count to the bytes left in the current chunk.
     */
    static int boundSkipOf(ChunkReader stream, int count) {
        return stream.boundSkip(count);
    }

    static InputStream getSource(ChunkReader stream) {
        return stream.source;
    }

    /**
     * Returns the position and advances it by one byte.
     */
    static int takePosition(ChunkReader stream) {
        return stream.position++;
    }

    /**
     * Advances the position by the given count.
     */
    static int advancePosition(ChunkReader stream, int count) {
        return stream.position += count;
    }

    /**
     * end of the chunk that is currently opened
     */
    static int getLimit(ChunkReader stream) {
        return stream.limit;
    }

    /**
     * Returns the position in the source stream
     */
    static int getPosition(ChunkReader stream) {
        return stream.position;
    }

    /**
     * Skips the given amount of bytes from the current stream position, within the current chunk
     */
    static void skipBytesOf(ChunkReader stream, long count) throws IOException {
        stream.skipBytes(count);
    }
}
