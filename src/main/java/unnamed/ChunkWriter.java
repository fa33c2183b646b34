package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a stream made of a chunk count followed by length-prefixed chunks,
 * as {@link ChunkReader} reads it.
 */
public class ChunkWriter {
    private final DataOutputStream out;

    /**
     * Writes the count of chunks that are to follow.
     */
    public ChunkWriter(DataOutputStream out, int count) throws IOException {
        this.out = out;
        out.writeInt(count);
    }

    public void writeChunk(byte[] data) throws IOException {
        this.out.writeInt(data.length);
        this.out.write(data);
    }

    /**
     * Writes what the buffer holds as the next chunk and empties the buffer
     * for the next one.
     */
    public void writeChunk(ByteArrayOutputStream buffer) throws IOException {
        this.writeChunk(buffer.toByteArray());
        buffer.reset();
    }
}
