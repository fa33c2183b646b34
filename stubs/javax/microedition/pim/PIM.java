/*
 * Stand-in for the phone's PIM API (javax.microedition.pim, part of JSR-75), which no
 * registry serves: only the members that unnamed.ContactReader calls. The emulated phone's
 * address book is one contact list, read from the file named by the system property
 * pellevio.contacts (none: empty).
 */
package javax.microedition.pim;

public class PIM {
    public static final int CONTACT_LIST = 1;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != CONTACT_LIST) {
            throw new IllegalArgumentException("no list of type " + pimListType);
        }
        return new ContactList(System.getProperty("pellevio.contacts"));
    }
}
