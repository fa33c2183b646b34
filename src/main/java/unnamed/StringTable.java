/*
 * Holds a two-dimensional string array together with the EmailPrompt it belongs to.
 */
package unnamed;

public class StringTable {
    public final String[][] rows;
    private final EmailPrompt source;

    public StringTable(EmailPrompt source2, String[][] rows2) {
        this.source = source2;
        this.rows = rows2;
    }
}
