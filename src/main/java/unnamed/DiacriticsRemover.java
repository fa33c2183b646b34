/*
 * Maps text to a simplified form for comparison: letters may be upper-cased, accented letters are
 * reduced to their base letter, and runs of separator characters become single spaces.
 * transliterate drives the work: it optionally upper-cases first through uppercaseChars and
 * toUpperChar, then builds one or two result strings character by character through
 * appendTransliterated. The second string differs only in how umlauts are spelled.
 */
package unnamed;

public class DiacriticsRemover
{
    /* Beachte bei Zuordnung von Symbol zur Ersetzungswort-Liste die Reihenfolge der Ersetzungsworte */
    private static final String[] ssReplacement = { "SS" };
    
    /**
     * Row order follows the umlaut lookup string in appendTransliterated, and the pass number
     * picks column 0 or 1, so the first result uses one letter and the second uses two.
     */
    private static final String[][] umlautReplacements = {
        // ö, ä, ü
        { "O", "OE" },
        { "A", "AE" },
        { "U", "UE" }
    };

    /**
     * Sonderzeichen werden in Großbuchstaben auf ihre Grundform abgebildet (ß wird "SS",
     * Umlaute werden "O", "A", "U"); Trennzeichen werden zu einem Leerzeichen zusammengefasst.
     * @param src
     * @return umgewandelter String
     */
    public static String normalize(String src)
    {
    	return transliterate(src, false, true)[0];
    }
    
    public static String[] transliterate(String src, boolean transforms2SS, boolean toUpper)
    {
        if(toUpper) {
        	src = uppercaseChars(src);
        }
        final int iLen = src.length();
        final String[] xDest = new String[2];
        // A second pass runs only when transforms2SS is set; otherwise xDest[1] stays null.
        int iDestCount = transforms2SS ? 2 : 1;
        for(int d=0; d<iDestCount; d++) {
            boolean gap = false;
            boolean isStart = true;
            StringBuffer sb = new StringBuffer(iLen);
            for(int i=0; i<iLen; i++) {
                char c = src.charAt(i);
                // Space, hyphen, dot and comma only mark a gap, and the space is written before
                // the next other character but never at the start, so leading and trailing
                // separators vanish; with upper-casing, " a-,b." becomes "A B".
                if(" -.,".indexOf(c) != -1) {
                    gap = true;
                }
                else {
                    if(gap) {
                        if(!isStart) {
                            sb.append(' ');
                        }
                        gap = false;
                    }
                    appendTransliterated(sb, c, d);
                    isStart = false;
                }
            }
            xDest[d] = sb.toString();
        }
        return xDest;
    }

    /** 
     * Hängt die Grundform des Zeichens an, in der Groß-/Kleinschreibung des Zeichens.
     * 
     * @param sb Zielpuffer
     * @param c character to generate letter(s) for
     * @param i in case of ä, ö, ü (Gleichwertigkeitstabelle) either 0 or 1
     */
    private static void appendTransliterated(StringBuffer sb, char c, int i)
    {
        // The replacement keeps the input's case: a lower-case umlaut is found through its
        // upper-case form and its replacement is lowered, giving a or ae.
        char find = toUpperChar(c);
        
        final boolean isUpper = find == c;
        
        // Positions in this string and in the base-letter string below correspond one to one, and
        // the first match wins.
        int idx = "\u0104\u0106\u0118\u0141\u0143\u00d3\u015a\u0179\u017b\u00c1\u00c9\u00c8\u00da\u00d3\u00cd\u00d1\u010c\u00c7\u0154\u0147\u00c0\u00c2\u00ca\u00cb\u00ce\u00cf\u00d4\u00db\u00d9\u0178\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u0102\u00c2".indexOf(find);
        if(idx >= 0) {
            char r = "ACELNOSZZAEEUOINCCRNAAEEIIOUUYDENRSTUYZAA".charAt(idx);
            if(!isUpper) r = Character.toLowerCase(r);
            sb.append(r);
        }
        else {
            idx = "\u00df".indexOf(find);
            if(idx != -1) {
                String r = ssReplacement[idx];
                if(!isUpper) r = r.toLowerCase();
                sb.append(r);
            }
            else {
                idx = "\u00d6\u00c4\u00dc".indexOf(find);
                if(idx != -1) {
                    String r = umlautReplacements[idx][i];
                    if(!isUpper) r = r.toLowerCase();
                    sb.append(r);
                }
                else {
                    sb.append(c);
                }
            }
        }
    }
    
    public static String uppercaseChars(String src)
    {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<src.length(); i++) {
            sb.append(toUpperChar(src.charAt(i)));
        }
        return sb.toString();
    }
    
    public static char toUpperChar(char c)
    {
        char x = Character.toUpperCase(c);
        if(x != c) {
            return x;
        }
        // This is reached only when the library call left the character unchanged. The lower-case
        // table is matched by position against the same upper-case string used in
        // appendTransliterated, and characters found in neither keep their value.
        int idx = "\u0105\u0107\u0119\u0142\u0144\u00f3\u015b\u017a\u017c\u00e1\u00e9\u00e8\u00fa\u00f3\u00ed\u00f1\u010d\u00e7\u0155\u0148\u00e0\u00e2\u00ea\u00eb\u00ee\u00ef\u00f4\u00fb\u00f9\u00ff\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u0103\u00e2".indexOf(c);
        char result;
        if(idx == -1) {
            result = c;
        }
        else {
            result = "\u0104\u0106\u0118\u0141\u0143\u00d3\u015a\u0179\u017b\u00c1\u00c9\u00c8\u00da\u00d3\u00cd\u00d1\u010c\u00c7\u0154\u0147\u00c0\u00c2\u00ca\u00cb\u00ce\u00cf\u00d4\u00db\u00d9\u0178\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u0102\u00c2".charAt(idx);
        }
        return result;
    }
}
