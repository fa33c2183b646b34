/*
 * Declares a shared String constant whose value is null.
 */
package unnamed;

public interface Placeholders {

    public final static String nullValue = null;
}
