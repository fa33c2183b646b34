/*
 * Maps phone numbers and search queries to entries from a list of TextMatcher items loaded once in
 * the constructor. The list comes from unnamed.ContactReader, created by reflection, when that
 * class loads and is an ItemSource; otherwise an EmptyRouteProvider supplies it. normalizeNumber
 * strips a known dialing prefix and returns the joined keywords of the first entry whose text
 * contains the rest. The query methods filter entries by keyword and return either their names or
 * all their texts.
 */
package unnamed;

import java.util.Vector;

public class PhoneNumberFormatter {

    private TextMatcher[] countries;
    
    public PhoneNumberFormatter() {
        ItemSource itemSource;
        try {
            // Any failure here lands in the catch and switches to the fallback source: a missing
            // class, a failing constructor, or a class that is not an ItemSource.
            Class formatterClass = Class.forName("unnamed.ContactReader");
            Object instance = formatterClass.newInstance();
            itemSource = (ItemSource) instance;
        } catch (Exception e) {
            itemSource = new EmptyRouteProvider(this);
        }
        this.countries = itemSource.getItems();
    }
    
    public String[] getCountryNames() {
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            TextMatcher country = countries[i];
            names[i] = country.joinKeywords();
        }
        return names;
    }
    
    public String normalizeNumber(String originalNumber) {
        String number =  originalNumber;
        if(number == null || "".equals(number)) {
            return "";
        }
        
        // Tried in order, and only the first match is stripped; none of these is a prefix of
        // another, so the order does not change the result.
        String[] prefixes = {"+48", "+7", "+420", "+421", "+49"};
        String prefix = "";
        boolean found = false;
        for (int i = 0; i < prefixes.length; i++) {
            prefix = prefixes[i];
            if(number.startsWith(prefix)) {
                found = true;
                number = number.substring(prefix.length());
                break;
            }
        }
        for (int i = 0; i < countries.length; i++) {
            TextMatcher country = countries[i];
            if(country.containsText(number)) {
                return country.joinKeywords();
            }
        }
        // With no matching entry, the stripped prefix is restored: "+420123" with no match returns
        // "+420123", and "0123" comes back unchanged.
        return (found ? prefix : "") + number;
    }

    public String[] getValuesFor(String query) {
        TextMatcher[] found = findMatching(query);
        if(found.length == 0) {
            return new String[0];
        }
        Vector values = new Vector();
        for (int i = 0; i < found.length; i++) {
            TextMatcher textMatcher = found[i];
            for (int t = 0; t < textMatcher.getTextCount(); t++) {
                values.addElement(textMatcher.getText(t));
            }
        }
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }

    private TextMatcher[] findMatching(String query) {
        Vector v = new Vector();
        // An empty query returns the loaded array itself rather than a copy, so callers share it.
        if("".equals(query)) {
            return countries;
        }
        for (int i = 0; i < countries.length; i++) {
            TextMatcher c = countries[i];
            if(c.matchesKeywords(query)) {
                v.addElement(c);
            }
        }
        TextMatcher[] result = new TextMatcher[v.size()];
        v.copyInto(result);
        return result;
    }

    public String[] getNamesFor(String query) {
        TextMatcher[] found = findMatching(query);
        String[] result = new String[found.length];
        for (int i = 0; i < result.length; i++) {
            TextMatcher c = found[i];
            result[i] = c.joinKeywords();
        }
        return result;
    }

    public boolean isLoaded() {
        return countries != null;
    }
    
}
