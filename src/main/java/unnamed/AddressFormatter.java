/*
 * Builds multi-line, locale-labelled text for a GeoPoint and its subtypes, plus a compact distance
 * string and a one-line country, city and region summary. formatEntry writes the name line first.
 * It then adds the person section and the contact section when the runtime type matches, and ends
 * with the short coordinate form. Each section is skipped when its value is empty. The caller
 * supplies the separator nl, which ends every emitted line. Every label is a localized string
 * fetched from LocaleStrings by numeric id.
 */
package unnamed;

/**
 * Formatting routines for human-readable addresses.
 */
public class AddressFormatter {


    /**
     * The two instanceof checks are independent. An object that is both a PersonEntry and a
     * ContactRecord therefore gets both sections, with the person lines first.
     */
    public static String formatEntry(final GeoPoint element, String nl) {
        StringBuffer buf = new StringBuffer();

        // Name
        String name = element.getName();
        // A null or zero-length name produces no name line at all, not an empty labelled one.
        if (name != null && name.length() > 0) {
            buf.append(LocaleStrings.getString(865))
            .append(element.getName()).append(nl);
        }

        if (element instanceof PersonEntry) {
            buf.append(formatPerson((PersonEntry) element, nl));
        }

        if (element instanceof ContactRecord) {
            buf.append(formatContact((ContactRecord)element, nl));
        }

        // The coordinate line depends only on isValid, not on whether any other section was
        // written.
        if (element.isValid()) {
            buf.append(LocaleStrings.getString(79));
            buf.append(element.toShortString());
            buf.append(nl);
        }

        return buf.toString();
    }

    /**
     * Every field after the address is emitted only when it differs from the empty string. The
     * labels come first in a fixed order: address, title, name3, country, city, region, phone,
     * fax, email.
     */
    private static String formatContact(final ContactRecord contact, String nl) {
        StringBuffer buf = new StringBuffer();
        // Address
        if (contact.getAddress().length() > 0) {
            buf.append(LocaleStrings.getString(870))
            .append(contact.getAddress()).append(nl);
        }
        final String carModel = contact.getTitle();
        if (!"".equals(carModel)) {
            buf.append(LocaleStrings.getString(855)).append(carModel)
            .append(nl);
        }
        final String nick = contact.getName3();
        if (!"".equals(nick)) {
            buf.append(LocaleStrings.getString(873)).append(nick)
            .append(nl);
        }
        // Country
        if (!"".equals(contact.getCountry())) {
            buf.append(LocaleStrings.getString(66))
            .append(contact.getCountry())
            .append(nl);
        }
        // City
        final String city = contact.getCity();
        if (!"".equals(city)) {
            buf.append(LocaleStrings.getString(783)).append(city).append(
            nl);
        }
        // Region
        final String region = contact.getRegion();
        if (!"".equals(region)) {
            buf.append(LocaleStrings.getString(782)).append(region).append(
            nl);
        }
        // Phone
        final String tel = contact.getPhone();
        // The postcode has no line of its own. When both values are present it is written under
        // the phone label, before the number. For example, postcode "123" and phone "456" give
        // label + "123 456".
        if (!"".equals(tel)) {
            buf.append(LocaleStrings.getString(457));
            final String zip = contact.getPostcode();
            if (!"".equals(zip)) {
                buf.append(zip).append(' ');
            }
            buf.append(tel).append(nl);
        }
        // Fax
        final String fax = contact.getFax();
        if (!"".equals(fax)) {
            buf.append(LocaleStrings.getString(271));
            buf.append(fax).append(nl);
        }
        // Email
        final String mail = contact.getEmail();
        if (!"".equals(mail)) {
            buf.append(LocaleStrings.getString(436));
            buf.append(mail).append(nl);
        }

        return buf.toString();
    }

    private static String formatPerson(final PersonEntry person, String nl) {
        StringBuffer buf = new StringBuffer();
        final String column = person.getPlace();
        // The place detail is appended after a space whenever the place is non-empty. An empty
        // detail leaves a trailing space before nl.
        if (!"".equals(column)) {
            buf.append(LocaleStrings.getString(783)).append(column)
            .append(' ').append(person.getPlaceDetail())
            .append(nl);
        }
        final String image = person.getCountry();
        if (!"".equals(image)) {
            buf.append(LocaleStrings.getString(66)).append(image)
            .append(nl);
        }
        final String subtitle = person.getTitle();
        if (!"".equals(subtitle)) {
            // Only this label is followed by a literal ": " in the code. The other labels are
            // appended directly before their values.
            buf.append(
                    LocaleStrings.getString(80))
                    .append(": ").append(subtitle)
                    .append(nl);
        }
        final String info = person.getInfo();
        if (!"".equals(info)) {
            buf.append(LocaleStrings.getString(85)).
                append(info).append(nl);
        }

        return buf.toString();
    }

    /**
     * Appends a distance to buf and returns the same buffer so calls can be chained. Below 1000 m
     * the value is metres plus unit 345. Below 10 km it is kilometres with one rounded decimal,
     * joined by separator 95, plus unit 282. From 10 km up it is whole kilometres rounded to the
     * nearest one. Examples: 1449 gives 1, separator, 4; 2960 gives 3 with no decimal; 12500 gives
     * 13. All unit and separator strings are trimmed.
     */
    static StringBuffer appendDistance(StringBuffer buf, int meters) {
        if (meters < 1000) {
            buf.append(meters)
                .append(LocaleStrings.getString(345).trim());
        } else {
            int decimetres = 0;
            int kilometers = meters / 1000;
            int rest = meters % 1000;
            if (kilometers < 10) {
                // Rounds the remainder to the nearest 100 m; for example, rest 449 gives
                // (449+50)/100 = 4. A result of 10, as from rest 960, carries into the kilometres
                // and leaves no decimal. A 9960 m input therefore prints as 10.
                decimetres = (rest + 50) / 100;
                if (decimetres == 10) {
                    decimetres = 0;
                    ++kilometers;
                }
            } else {
                kilometers = (meters + 500) / 1000;
            }

            buf.append(kilometers);
            // A decimal of zero is omitted entirely, so 2040 m prints as 2 followed by the unit,
            // not 2.0.
            if (decimetres > 0) {
                while (decimetres % 10 == 0)
                    decimetres /= 10;
                buf.append(LocaleStrings.getString(95).trim())
                    .append(decimetres);
            }
            buf.append(LocaleStrings.getString(282).trim());
        }
        
        return buf;
    }
    
    /**
     * Produces text only for a ContactRecord; any other type yields "". Each part is nested under
     * the previous one. City appears only after a non-blank country, and region only after a
     * non-blank city. For example, country "X", city "" and region "R" give "X". Blankness is
     * tested on trimmed text, but the untrimmed value is appended.
     */
    static String formatShortAddress(GeoPoint item) {
        StringBuffer buf = new StringBuffer();
        if( item instanceof ContactRecord) {
            ContactRecord contact = (ContactRecord) item;
            String data;
            
            data = contact.getCountry();
            if ( !"".equals(data.trim())) {
                buf.append(data);
                
                data = contact.getCity();
                if ( !"".equals(data.trim())) {
                    buf.append(", ").append(data);
                    
                    data = contact.getRegion();
                    if ( !"".equals(data.trim())) {
                        buf.append(" ").append(data);
                    }
                }
            }
        }
        
        return buf.toString();
    }
}
