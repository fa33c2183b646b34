package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the keys of a {@link ReferenceHashtable} in the order they were
 * put, returning for each what {@link #lookup} gives.
 */
abstract class KeyedLookup implements Enumeration
{
  private final Object[] keys;
  private int index;

  KeyedLookup(ReferenceHashtable map, AccessMarker marker)
  {
    this.keys = map.referenceQueue.toArray();
  }

  protected abstract Object lookup(Object key);

  public boolean hasMoreElements()
  {
    return index < keys.length;
  }

  public Object nextElement()
  {
    if (index >= keys.length)
      throw new NoSuchElementException("LinkedHashtable Enumerator");
    return lookup(keys[index++]);
  }
}
