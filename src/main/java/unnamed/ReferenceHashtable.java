/*
 * Hashtable that also registers each key with a RefQueue, keeping exactly one registration per key
 * in keyRefs. A registration is released when its key is replaced or removed, or when the table is
 * cleared. An empty table returns one shared empty enumerator, while a non-empty one returns a
 * fresh enumeration.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ReferenceHashtable extends Hashtable
{
  RefQueue referenceQueue = new RefQueue();
  private Hashtable keyRefs = new Hashtable();
  private EmptyEnumerator emptyEnumerator = new EmptyEnumerator(this);

  public synchronized Enumeration keys()
  {
    if (size() == 0)
      return emptyEnumerator;
    return new KeyEnumeration(this, null);
  }

  public synchronized Enumeration elements()
  {
    if (size() == 0)
      return emptyEnumerator;
    return new MapLookup(this, null);
  }

  public synchronized Object put(Object key, Object value)
  {
    if (keyRefs.containsKey(key))
    {
      Object ref = keyRefs.get(key);
      // The old registration is released before a new one is stored, so overwriting a key never
      // leaves two registrations for it.
      referenceQueue.release(ref);
    }
    keyRefs.put(key, referenceQueue.register(key));
    return super.put(key, value);
  }

  public synchronized Object remove(Object key)
  {
    if (keyRefs.containsKey(key))
    {
      Object ref = keyRefs.get(key);
      referenceQueue.release(ref);
      keyRefs.remove(key);
    }
    return super.remove(key);
  }

  public synchronized void clear()
  {
    super.clear();
    // The entries are cleared first, then every registration is released and the key map emptied,
    // so no registration outlives the cleared table.
    referenceQueue.releaseAll();
    keyRefs.clear();
  }
}
