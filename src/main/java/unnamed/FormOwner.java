package unnamed;

/**
 * Owner of form items, told when their text or state changes.
 */
public abstract class FormOwner {
    public void filterItems(String filter) {
    }

    public void onShowChanged(boolean show) {
    }

    public void onValueChanged(int value) {
    }
}
