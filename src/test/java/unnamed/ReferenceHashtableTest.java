package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Enumeration;

import org.junit.Test;

/** The table enumerates its keys and values in the order they were put. */
public class ReferenceHashtableTest {

    @Test
    public void keepsTheOrderOfPuts() {
        ReferenceHashtable table = new ReferenceHashtable();
        assertFalse(table.keys().hasMoreElements());
        table.put("c", "3");
        table.put("a", "1");
        table.put("b", "2");
        table.put("c", "4");
        table.remove("a");
        assertEquals("b,c", join(table.keys()));
        assertEquals("2,4", join(table.elements()));
        table.clear();
        assertFalse(table.elements().hasMoreElements());
    }

    private static String join(Enumeration e) {
        StringBuffer sb = new StringBuffer();
        while (e.hasMoreElements()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.nextElement());
        }
        return sb.toString();
    }
}
