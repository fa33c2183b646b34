/*
 * Stand-in for the phone's PIM API (javax.microedition.pim, part of JSR-75), which no
 * registry serves: only the members that unnamed.ContactReader calls.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public class PIMList {
    final Vector items = new Vector();

    public Enumeration items() {
        return items.elements();
    }

    public void close() throws PIMException {
        items.removeAllElements();
    }
}
