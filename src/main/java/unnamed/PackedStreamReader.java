/*
 * Reads a byte array laid out as records, each made of a tag byte, a varint length and a payload
 * of that many bytes. readByte moves to the next record and returns its tag, while readVarInt
 * consumes values inside the current record and counts the bytes it uses.
 */
package unnamed;

import java.util.NoSuchElementException;

public class PackedStreamReader {
    private int position;
    private int bytesRead;
    private int recordSize;
    private final Row buffer;

    public PackedStreamReader(Row buffer) {
        this.buffer = buffer;
        this.position = this.buffer.offset;
    }

    public byte readByte() {
        // Skips whatever the caller left unread of the previous record, so callers may stop early.
        // On the first call both counters are 0 and nothing is skipped.
        this.position += this.recordSize - this.bytesRead;
        this.bytesRead = this.recordSize;

        if (this.hasMore()) {
            byte value = this.buffer.pixels[this.position++];
            int size = 0;
            int shift = 0;

            byte current;
            do {
                // Varints are little-endian 7-bit groups with the high bit as a continuation flag.
                // For example, bytes 0x96 0x01 give 0x16 + (1 << 7) = 150.
                current = this.buffer.pixels[this.position++];
                size |= ((int)current & 0x7F) << shift;
                shift += 7;
            }
            while ((current & 0x80) != 0);

            this.recordSize = size;
            this.bytesRead = 0;
            return value;
        }
        else {
            // Thrown once the position has reached the buffer's limit.
            throw new NoSuchElementException();
        }
    }

    public boolean hasMore() {
        return this.position < this.buffer.limit;
    }

    public boolean hasRemainingInRecord() {
        return this.bytesRead < this.recordSize;
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;

        byte current;
        do {
            this.bytesRead++;
            current = this.buffer.pixels[this.position++];
            value |= ((int)current & 0x7F) << shift;
            shift += 7;
        }
        while ((current & 0x80) != 0);

        return value;
    }
}
