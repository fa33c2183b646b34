package unnamed;

public interface RouteSelectionListener {
    void setItems(RouteItem[] items);

    void setItemsAnimated(RouteItem[] items, boolean animate);

    void onItemAdded(RouteEntry entry);

    void onItemRemoved(RouteEntry entry);
}
