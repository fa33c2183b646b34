package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a header followed by the given entries of a {@link ResourceCache}, one
 * after another. Closing the stream releases the entries that may be unloaded.
 */
class CacheStream extends InputStream {
  private final ResourceCache parent;
  private final byte[] indices;
  private byte[] current;
  private int position;
  private int next;

  CacheStream(ResourceCache parent, byte[] header, byte[] indices) {
    this.parent = parent;
    this.indices = indices;
    this.current = header;
  }

  /**
   * Moves on to the next non-empty entry.
   * @return false at the end of the last entry.
   */
  private boolean advance() {
    while (current == null || position >= current.length) {
      if (next >= indices.length) {
        return false;
      }
      current = ResourceCache.getEntries(parent)[indices[next++]];
      position = 0;
    }
    return true;
  }

  public int read() throws IOException {
    if (!advance()) {
      return -1;
    }
    return current[position++] & 0xff;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if (len == 0) {
      return 0;
    }
    if (!advance()) {
      return -1;
    }
    int count = Math.min(len, current.length - position);
    System.arraycopy(current, position, b, off, count);
    position += count;
    return count;
  }

  public int available() throws IOException {
    return current == null ? 0 : current.length - position;
  }

  public void close() throws IOException {
    for (int i = 0; i < indices.length; i++) {
      ResourceCache.evictEntry(parent, indices[i]);
    }
  }
}
