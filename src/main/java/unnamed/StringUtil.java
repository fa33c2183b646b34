package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Reads a properties text: one <tt>key=value</tt> a line; blank lines and
     * lines starting with <tt>#</tt> are skipped, keys and values are trimmed.
     */
    public static Hashtable loadProperties(Reader reader) throws IOException {
        Hashtable properties = new Hashtable();
        StringBuffer line = new StringBuffer();
        int c;
        do {
            c = reader.read();
            if (c == -1 || c == '\n' || c == '\r') {
                String text = line.toString().trim();
                line.setLength(0);
                int eq = text.indexOf('=');
                if (text.length() > 0 && text.charAt(0) != '#' && eq > 0) {
                    properties.put(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
                }
            } else {
                line.append((char) c);
            }
        } while (c != -1);
        return properties;
    }

    /**
     * Splits the text at each delimiter; empty fields are kept.
     */
    public static String[] split(String text, char delimiter) {
        Vector fields = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(delimiter, start)) != -1) {
            fields.addElement(text.substring(start, end));
            start = end + 1;
        }
        fields.addElement(text.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }
}
