/*
 * Creates a new TypeCodeEntry from LocaleStrings entry 90 on each call.
 */
package unnamed;

public class MessageFactory {
    public static TypeCodeEntry createDefault() {
        return new TypeCodeEntry(LocaleStrings.getString(90));
    }
}
