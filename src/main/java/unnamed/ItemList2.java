package unnamed;

/**
 * Model interface backing a GUI item list.
 */
public interface ItemList2
{
    /**
     * @return number of items in the list.
     */
    int getSize();

    /**
     * @param index zero-based position of the item.
     * @return display label for the item at {@code index}.
     */
    String getLabel(int index);

    /**
     * @param index zero-based position of the item.
     * @return {@code true} if the item is selectable.
     */
    boolean isEnabled(int index);

    int getSelectedIndex();

    int getDefaultIndex();

    /**
     * @return title shown above the list.
     */
    String getTitle();
}
