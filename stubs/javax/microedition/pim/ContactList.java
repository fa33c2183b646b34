/*
 * Stand-in for the phone's PIM API (javax.microedition.pim, part of JSR-75), which no
 * registry serves: only the members that unnamed.ContactReader calls. The contacts are read
 * from a text file, one a line: the name, then its numbers, separated by ';'.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ContactList extends PIMList {
    ContactList(String file) throws PIMException {
        if (file == null || file.length() == 0) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                for (String line; (line = in.readLine()) != null;) {
                    String[] fields = line.split(";");
                    if (line.trim().length() > 0) {
                        Contact contact = new Contact();
                        contact.addStringArray(Contact.NAME, 0, new String[] {fields[0].trim()});
                        for (int i = 1; i < fields.length; i++) {
                            contact.addString(Contact.TEL, 0, fields[i].trim());
                        }
                        items.addElement(contact);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new PIMException("address book " + file + ": " + e.getMessage());
        }
    }

    public boolean isSupportedField(int field) {
        return field == Contact.NAME || field == Contact.TEL;
    }
}
