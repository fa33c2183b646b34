/*
 * Receives route entries, replaced whole with optional animation or changed one entry at a time.
 */
package unnamed;

public interface RouteSelectionListener {
    void setItems(Message[] items);

    void setItemsAnimated(Message[] items, boolean animate);

    void onItemAdded(ArrayConsumer entry);

    void onItemRemoved(ArrayConsumer entry);
}
