package unnamed;

import java.util.Vector;

/**
 * Keeps the keys of a {@link ReferenceHashtable} in the order they were put.
 */
class RefQueue
{
  private final Vector refs = new Vector();

  public Object register(Object key)
  {
    refs.addElement(key);
    return key;
  }

  public void release(Object ref)
  {
    refs.removeElement(ref);
  }

  public void releaseAll()
  {
    refs.removeAllElements();
  }

  public Object[] toArray()
  {
    Object[] result = new Object[refs.size()];
    refs.copyInto(result);
    return result;
  }
}
