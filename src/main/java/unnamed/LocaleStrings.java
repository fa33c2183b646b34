/*
 * Holds the process-wide table of localized strings indexed by number, plus text helpers built on
 * it. init must run before any getString call, since instance stays null until then, and a later
 * init replaces the table for every caller.
 */
package unnamed;

import java.util.Hashtable;

public final class LocaleStrings {
    private static LocaleStrings instance;
    private final String[] strings;
    private static final String newline = new String(new char[]{'\n'});

    private LocaleStrings(String[] table) {
        this.strings = table;
    }

    public static void init(String[] table) {
        instance = new LocaleStrings(table);
    }

    /**
     * An index outside the table throws ArrayIndexOutOfBoundsException; there is no fallback text.
     */
    public static String getString(int code) {
        return instance.strings[code];
    }

    public static String formatDouble(double value) {
        return Utils.formatDistance(value, getString(345), getString(282));
    }

    public static StringBuffer formatDoubleSpaced(double value, int decimalPlaces) {
        return appendDouble(new StringBuffer(), value, decimalPlaces);
    }

    /**
     * Formats through Utils.appendFixed with string 95 and always appends a trailing space.
     */
    public static StringBuffer appendDouble(StringBuffer buffer, double value, int decimalPlaces) {
        return Utils.appendFixed(buffer, value, getString(95), decimalPlaces).append(' ');
    }

    /**
     * Replaces non-overlapping occurrences scanned left to right, so replaceAll("aaa", "aa", "b")
     * gives "ba". An empty substr is rejected because indexOf would keep finding it at the same
     * position.
     */
    public static String replaceAll(String str, String substr, String replacement) {
        if (substr.length() == 0) {
            throw new IllegalArgumentException();
        } else if (replacement == null) {
            throw new NullPointerException();
        } else {
            char[] chars = str.toCharArray();
            StringBuffer buffer = new StringBuffer(chars.length);
            int substrLength = substr.length();
            int s = 0;
            int i;
            for (i = str.indexOf(substr); i != -1; i = str.indexOf(substr, s)) {
                buffer.append(chars, s, i - s);
                buffer.append(replacement);
                s = i + substrLength;
            }
            buffer.append(chars, s, chars.length - s);
            return buffer.toString();
        }
    }

    /**
     * Turns \n\r, then \r\n, then a lone \r into \n, counts newlines to size the array and cuts at
     * each one. The result has one more element than there are newlines, so "a\r\nb\n" gives "a",
     * "b" and an empty string.
     */
    public static String[] splitLines(String str) {
        str = replaceAll(replaceAll(replaceAll(str, "\n\r", newline), "\r\n", newline), "\r", newline);
        int max = 1;
        int i = str.indexOf(10);
        while (i != -1) {
            max++;
            i = str.indexOf(10, i + 1);
        }
        String[] strings = new String[max];
        int idx = 0;
        int j = 0;
        for (i = str.indexOf(10); i != -1; i = str.indexOf(10, j = i + 1)) {
            strings[idx++] = str.substring(j, i);
        }
        strings[idx] = str.substring(j);
        return strings;
    }

    public static String withLabel(String label, String description) {
        return new StringBuffer().append(label).append(' ').append('(').append(description).append(')').toString();
    }

    /**
     * Maps fixed keys to the localized text current at call time; a table built before a later
     * init keeps the old text.
     */
    public static Hashtable createPromptTable() {
        Hashtable table = new Hashtable();
        table.put("OK", getString(421));
        table.put("CANCEL", getString(61));
        table.put("VOICE_WAIT", getString(13));
        table.put("VOICE_QUESTION", getString(7));
        table.put("SHORTCUTS_TITLE", getString(8));
        table.put("WAYPOINT_FROM", getString(937));
        table.put("WAYPOINT_VIA", getString(943));
        table.put("WAYPOINT_TO", getString(942));
        table.put("SELECT_ALL", getString(668));
        table.put("DESELECT_ALL", getString(666));
        table.put("SELECT_CATEGORY", getString(669));
        table.put("DESELECT_CATEGORY", getString(667));
        table.put("VOICE_PROMPT", getString(10));
        table.put("VOICE_COST", getString(892));
        return table;
    }
}
