/*
 * Supplies an array of TextMatcher items to whoever asks.
 */
package unnamed;

public interface ItemSource {
    TextMatcher[] getItems();
}
