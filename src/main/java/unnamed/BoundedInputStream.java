/*
 * Reads one length-limited segment from an InputStream. The inherited position advances only by
 * the bytes the stream actually delivers or skips, and at limit, reads return -1 and skips return
 * 0.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class BoundedInputStream
extends SegmentStream {
    
    private final InputStream input;
    private final PackedReader owner;

    BoundedInputStream( PackedReader owner, int typeId, int totalLen, InputStream input) {
        super( typeId, totalLen);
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
        if ((off | len | (off + len) |
                (b.length - (off + len))) < 0) {
            throw new IndexOutOfBoundsException();
        }
        
        if(isAtEnd()) {
            return -1;
        }
        
        // The request is clamped to the bytes left in the segment, and the stream may still return
        // fewer than that.
        final int lenToRead = input.read(b, off, Math.min(limit - position, len));
        // A -1 here means the source ended before the segment's declared length was reached, so it
        // is an EOFException rather than a normal end.
        if( lenToRead == -1) {
            throw new EOFException();
        }
        position += lenToRead;
        return lenToRead;
    }
    
    public long skip(long bytes) throws IOException {
        if ( isAtEnd()) {
            return 0;
        }
        
        // The stream may skip fewer bytes than asked, so position moves by the returned count.
        long lenToSkip = input.skip(Math.min(limit - position, bytes));
        position = (int) (position + lenToSkip);
        
        return lenToSkip;
    }
}
