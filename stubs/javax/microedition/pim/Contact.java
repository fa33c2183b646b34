/*
 * Stand-in for the phone's PIM API (javax.microedition.pim, part of JSR-75), which no
 * registry serves: only the members that unnamed.ContactReader calls.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

public class Contact {
    public static final int NAME = 106;
    public static final int TEL = 115;

    private final Hashtable fields = new Hashtable();

    private Vector values(int field) {
        Vector v = (Vector) fields.get(new Integer(field));
        if (v == null) {
            v = new Vector();
            fields.put(new Integer(field), v);
        }
        return v;
    }

    public int countValues(int field) {
        return values(field).size();
    }

    public void addString(int field, int attributes, String value) {
        values(field).addElement(value);
    }

    public void addStringArray(int field, int attributes, String[] value) {
        values(field).addElement(value);
    }

    public String getString(int field, int index) {
        return (String) values(field).elementAt(index);
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) values(field).elementAt(index);
    }
}
