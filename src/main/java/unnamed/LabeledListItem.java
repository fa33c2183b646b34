/*
 * A LabelItem built by passing the title twice, the ref twice and a fixed 5, plus a category tag
 * that it keeps.
 */
package unnamed;

public class LabeledListItem extends LabelItem {

    private final PlaceholderTag category;

    public LabeledListItem(Container c, String title, Object ref, PlaceholderTag category) {
        super(c, title, title, ref, ref, 5);
        this.category = category;
    }

    public PlaceholderTag getCategory() {
        return category;
    }
}
