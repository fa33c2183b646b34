/*
 * Stand-in for the phone's PIM API (javax.microedition.pim, part of JSR-75), which no
 * registry serves: only the members that unnamed.ContactReader calls.
 */
package javax.microedition.pim;

public class ContactList extends PIMList {
    public boolean isSupportedField(int field) {
        return field == Contact.NAME || field == Contact.TEL;
    }

    public Contact createContact() {
        Contact contact = new Contact();
        items.addElement(contact);
        return contact;
    }
}
