/*
 * Stand-in for the phone's PIM API (javax.microedition.pim, part of JSR-75), which no
 * registry serves: only the members that unnamed.ContactReader calls. The emulated phone's
 * address book is one contact list, empty until something adds to it.
 */
package javax.microedition.pim;

public class PIM {
    public static final int CONTACT_LIST = 1;

    private static final PIM instance = new PIM();
    private final ContactList contacts = new ContactList();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) {
        if (pimListType != CONTACT_LIST) {
            throw new IllegalArgumentException("no list of type " + pimListType);
        }
        return contacts;
    }
}
