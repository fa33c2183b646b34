/*
 * Input stream over an abstract source, read through a fixed buffer. Reads are served from the
 * buffer, and readSource refills it only once every buffered byte is consumed. skip drops buffered
 * bytes first, asks skipSource to pass over whole buffer-sized blocks, then refills once for the
 * rest.
 */
package unnamed;

import java.io.InputStream;

public abstract class RefillingInputStream extends InputStream {
  private final byte[] buf;
  private int bufferPos;
  private int bufferEnd;

  public RefillingInputStream(int bufferSize) {
    this.buf = new byte[bufferSize];
  }

  public final int read() throws SessionException {
    // Masking with 255 returns the byte as 0 to 255, so only end of input gives -1.
    return this.bufferEnd == this.bufferPos && !this.fillBuffer() ? -1 : this.buf[this.bufferPos++] & 255;
  }

  public final int read(byte[] target, int offset, int length) throws SessionException {
    if(null == target) {
      throw new NullPointerException();
    } else if(offset >= 0 && length >= 0 && target.length >= offset + length) {
      if(0 == length) {
        return 0;
      } else if(this.bufferEnd == this.bufferPos && !this.fillBuffer()) {
        return -1;
      } else {
        // At most the buffered bytes are copied, so a call may return fewer than length before end
        // of input.
        int count = Math.min(this.bufferEnd - this.bufferPos, length);
        System.arraycopy(this.buf, this.bufferPos, target, offset, count);
        this.bufferPos += count;
        return count;
      }
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  public final long skip(long n) throws SessionException {
    if(n <= 0L) {
      return 0L;
    } else {
      long skipped = Math.min((long)(this.bufferEnd - this.bufferPos), n);
      this.bufferPos += (int)skipped;
      if(skipped < n) {
        // Skip whole buffer-sized blocks directly in the source.
        long blocks = (n - skipped) / (long)this.buf.length;
        this.skipSource(blocks);
        this.bufferEnd = 0;
        this.bufferPos = 0;
        skipped += (long)this.buf.length * blocks;
      }

      if(skipped < n && (this.bufferEnd != this.bufferPos || this.fillBuffer())) {
        long rest = Math.min((long)(this.bufferEnd - this.bufferPos), n - skipped);
        this.bufferPos += (int)rest;
        skipped += rest;
      }

      return skipped;
    }
  }

  private final boolean fillBuffer() throws SessionException {
    // Positions are cleared first, so a readSource that throws leaves an empty buffer; a result of
    // zero or less counts as end of input.
    this.bufferEnd = this.bufferPos = 0;
    this.bufferEnd = this.readSource(this.buf);
    return this.bufferEnd > 0;
  }

  protected abstract void skipSource(long n) throws SessionException;

  protected abstract int readSource(byte[] target) throws SessionException;
}
