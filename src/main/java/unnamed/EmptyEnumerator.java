/*
 * Enumeration with no elements: hasMoreElements always returns false and nextElement always throws
 * NoSuchElementException.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class EmptyEnumerator implements Enumeration {
  private final ReferenceHashtable owner;
  
  public EmptyEnumerator(ReferenceHashtable owner) {
    this.owner = owner;
  }
  
  public boolean hasMoreElements() {
    return false;
  }
  
  public Object nextElement()
  {
    throw new NoSuchElementException("LinkedHashtable Enumerator");
  }
}
