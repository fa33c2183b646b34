/*
 * Ordered collection of Cookie objects that keeps at most one entry per name, domain and path key.
 * Adding a cookie replaces a matching earlier entry and appends the new one at the end. toArray
 * returns the entries in that order.
 */
package unnamed;

import java.util.Vector;

public class AddressList
{
  private final Vector addresses = new Vector();
  
  /**
   * Removes the first stored cookie that compares equal, then appends the new one, so a replaced
   * cookie moves to the end; null is ignored.
   */
  public void addAddress(Cookie address) {
    if (address != null) {
      addresses.elements();
      for (int i = 0; i < addresses.size(); i++)
      {
        if (compareAddresses(address, (Cookie)addresses.elementAt(i)) == 0) {
          addresses.removeElementAt(i);
          break;
        }
      }
      
      addresses.addElement(address);
    }
  }
  
  public void addAddresses(Cookie[] addresses) {
    if (addresses != null)
      for (int i = 0; i < addresses.length; i++) {
        addAddress(addresses[i]);
      }
  }
  
  /**
   * Returns a fresh array holding the entries in insertion order.
   */
  public Cookie[] toArray() {
    Cookie[] result = new Cookie[addresses.size()];
    addresses.copyInto(result);
    return result;
  }
  
  public String toString() {
    return addresses.toString();
  }
  
  /**
   * Orders by name, then by lowercased domain, then by path. A null domain counts as the empty
   * string and a null path as "/". Example: "Host" becomes "Host.local" and lowercases to
   * "host.local", so it equals a stored "host.local".
   */
  private int compareAddresses(Cookie a1, Cookie a2) {
    int cmp = a1.getName().compareTo(a2.getName());
    
    // hosts without a dot are treated as local hosts
    if (cmp == 0) {
      String h1 = a1.getDomain();
      if (h1 == null) {
        h1 = "";
      } else if (h1.indexOf('.') == -1)
        h1 = h1 + ".local";
      String h2 = a2.getDomain();
      if (h2 == null) {
        h2 = "";
      } else if (h2.indexOf('.') == -1)
        h2 = h2 + ".local";
      cmp = h1.toLowerCase().compareTo(h2.toLowerCase());
    }
    
    if (cmp == 0) {
      String p1 = a1.getPath();
      if (p1 == null)
        p1 = "/";
      String p2 = a2.getPath();
      if (p2 == null)
        p2 = "/";
      cmp = p1.compareTo(p2);
    }
    
    return cmp;
  }
}
