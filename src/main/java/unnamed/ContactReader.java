/*
 * Reads each contact from the device's PIM contact list and turns it into a TextMatcher built from
 * the non-null strings of field 106 and every value of field 115. Returns null if either field is
 * unsupported or any step throws.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public class ContactReader implements ItemSource
{
    public TextMatcher[] getItems()
    {
        ContactList contactList = null;
        try
        {
            contactList = (ContactList)PIM.getInstance().openPIMList(1, 1);
            // Both fields are read from every contact, so a list lacking either yields null rather
            // than partial matchers.
            if ((!contactList.isSupportedField(106)) || (!contactList.isSupportedField(115)))
            {
                return null;
            }
            Vector results = new Vector();

            Enumeration items = contactList.items();
            while (items.hasMoreElements())
            {
                Contact item = (Contact)items.nextElement();

                Vector aliasVec = new Vector();
                int aliasAttr = item.countValues(106);
                // Each value of field 106 is a string array; all non-null elements are flattened
                // into one list, e.g. values [a, null] and [b] give [a, b].
                for (int i = 0; i < aliasAttr; i++)
                {
                    String[] aliases = item.getStringArray(106, i);
                    for (int i2 = 0; i2 < aliases.length; i2++)
                    {
                        String alias = aliases[i2];
                        if (alias != null)
                        {
                            aliasVec.addElement(alias);
                        }
                    }
                }
                String[] al = new String[aliasVec.size()];
                aliasVec.copyInto(al);

                // Unlike the aliases, values of field 115 are copied as they are, without a null
                // filter.
                String[] val = new String[item.countValues(115)];
                for (int b = 0; b < val.length; b++)
                {
                    val[b] = item.getString(115, b);
                }

                results.addElement(new TextMatcher(al, val));
            }
            TextMatcher[] ret = new TextMatcher[results.size()];
            results.copyInto(ret);
            return ret;
        }
        catch (final Exception e)
        {
        }
        finally
        {
            // Runs after the early returns too; a failing close is ignored.
            if (contactList != null)
            {
                try
                {
                    contactList.close();
                }
                catch (final Exception e2)
                {
                }
            }
        }
        // Reached only when an exception was swallowed by the empty catch.
        return null;
    }
}
