package unnamed;

import java.util.Vector;

/**
 * The items of a settings form, in the order they are shown.
 */
public class Form2 {
    private final Vector items;

    public Form2() {
        this.items = new Vector();
    }

    public Form2(FormItem item) {
        this();
        this.add(item);
    }

    public Form2(FormItem[] items) {
        this();
        for (int i = 0; i < items.length; i++) {
            this.add(items[i]);
        }
    }

    public Form2 add(FormItem item) {
        this.items.addElement(item);
        return this;
    }

    public FormItem[] getItems() {
        FormItem[] result = new FormItem[this.items.size()];
        this.items.copyInto(result);
        return result;
    }
}
