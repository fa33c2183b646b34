/*
 * Keeps an ordered array of IndexState items plus one selected item. Listeners are notified on
 * each insert and on each change of selection; the selection is not checked against the list.
 */
package unnamed;

/**
 * Model listy elementów z jednym wybranym elementem.
 * 
 *
 */
public class RouteModel extends SelectableItemList {

    /**
     * Lista elementów w komponencie.
     */
	private IndexState[] items = new IndexState[0];

    /**
     * Wybrany obiekt.
     */
	private IndexState selected;

	public int size() {
		return items.length;
	}

    public void append(IndexState item) {
		insertAt(item, size());
    }

    public void insertAt(IndexState item, int pos) {
		if (item == null) {
			throw new NullPointerException();
		}
		
		// pos must lie in 0..size(). The array is copied into one a slot longer, e.g. [A, B] with
		// insertAt(X, 1) gives [A, X, B].
		IndexState[] extended = new IndexState[items.length + 1];
        extended[pos] = item;
        System.arraycopy(items, 0, extended, 0, pos);
        System.arraycopy(items, pos, extended, pos + 1, items.length - pos);
        items = extended;
        notifyListeners();
    }

	public IndexState getItem(int index) {
        return items[index];
    }

    public IndexState getSelected() {
        return selected;
    }

    public void setSelected(IndexState item) {
        // The comparison is null-safe, so listeners hear only real changes.
        if (selected != item && (item == null || !item.equals(selected))) {
            this.selected = item;
            notifyListeners();
        }
    }

}
