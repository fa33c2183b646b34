package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cache of resource entries, each held as a byte array.
 */
public abstract class ResourceCache {
  private final byte[][] entries;

  protected final ItemList2 source;

  protected ResourceCache(ItemList2 source) {
    this.source = source;
    entries = new byte[source.getSize()][];
  }

  protected abstract void load() throws IOException;
  protected abstract byte[] readEntry(String name);
  protected abstract void onError();
  protected abstract byte[] readFallback(String name);
  public abstract String[] getMimeTypes();

  /**
   * Returns a stream over the given entries.
   * @param indices The indices of the entries to be read.
   * @return A stream instance.
   */
  public final InputStream openStream(byte[] indices) {
    return new CacheStream( this, getHeader(sizeOf(indices)), indices );
  }

  /**
   * Unloads the specified entity.
   * @param index The index of the entity to unload.
  */
  private void releaseEntry(byte index) {
    if(!source.isEnabled(index)) {
      return;
    }
    setEntry(index, null);
  }

  public boolean isLazy() {
    return false;
  }

  protected final void setEntry(int index, byte[] bytes) {
    entries[index] = bytes;
  }

  public void preload() {
    try {
      load();
    } catch(IOException ioe) {
      onError();
    }
  }

  /** Reloads every entry except the selected one. */
  protected void loadAll(boolean fallback) {
    int selectedIndex = source.getSelectedIndex();
    for(int i = 0; i < entries.length; ++i) {
      if (i != selectedIndex) {
        byte[] bytes;
        if (fallback)
          bytes = readFallback(source.getLabel(i));
        else
          bytes = readEntry(source.getLabel(i));
        setEntry(i, bytes);
      }
    }
  }

  protected abstract byte[] getHeader(int position);

  /**
   * Returns the total length of the given entries.
   * @param indices The indices of the entries.
   * @return The total length.
   */
  private int sizeOf(byte[] indices) {
    int length = 0;
    for (int i = 0; i < indices.length; i++) {
      length += entries[indices[i]].length;
    }
    return length;
  }

  // Static accessors for the entry table and for releasing entries.

  static byte[][] getEntries(ResourceCache parent) {
    return parent.entries;
  }

  static void evictEntry(ResourceCache parent, byte index) {
    parent.releaseEntry(index);
  }
}
