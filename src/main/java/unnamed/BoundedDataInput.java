/*
 * Reads one length-limited segment from a DataInput. The inherited position counts consumed bytes
 * against limit, so callers see end-of-stream at the segment's end.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

class BoundedDataInput
extends SegmentStream {
    private final DataInput input;
    private final PackedReader owner;

    BoundedDataInput( PackedReader owner, int typeId, int totalLen, DataInput input) {
        super(typeId, totalLen);
        this.owner = owner;
        this.input = input;
    }
    
    public int read() throws IOException {
        if( isAtEnd()) {
            return -1;
        }
        int it = super.read();
        if( it == -1) {
            throw new EOFException();
        }
        return it;
    }
    
    public int read(byte[] b, int off, int len)
    throws IOException {
        // ORing the values goes negative if any of them is negative or if off + len overflows. For
        // example, off 2, len 5 and b.length 6 give 6 - 7 = -1, which throws.
        if ((off | len | (off + len) |
                (b.length - (off + len))) < 0) {
            throw new IndexOutOfBoundsException();
        }
        
        if(  isAtEnd()) {
            return -1;
        }

        // With limit 10 and position 7, a len of 8 reads 3 bytes. readFully then either fills all
        // 3 or throws EOFException, so position advances by exactly that amount.
        final int lenToRead = Math.min(limit - position, len);
        input.readFully(b, off, lenToRead);
        position += lenToRead;
        return lenToRead;
    }
    
    public long skip(long bytes) throws IOException {
        if (  isAtEnd()) {
            return 0;
        }
        
        final int lenToSkip = input.skipBytes(Math.min(limit - position, (int) bytes));
        position += lenToSkip;
        return lenToSkip;
    }
}
