package unnamed;

import java.util.Vector;

/**
 * The entries of a menu list, in display order.
 */
public class ItemList extends ListenerSupport {
    private final Vector items = new Vector();

    public void add(MenuItemSpec item) {
        this.items.addElement(item);
    }

    public MenuItemSpec get(int index) {
        return (MenuItemSpec) this.items.elementAt(index);
    }

    public int size() {
        return this.items.size();
    }
}
