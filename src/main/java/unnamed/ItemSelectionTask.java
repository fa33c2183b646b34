/*
 * A Runnable that, when run, marks the given point as selected in the editor's slot panel at the
 * view's current selected index.
 */
package unnamed;

/**
 * Zadanie przypisujące obiekt wybranemu wskaźnikowi.
 * 
 *
 */
class ItemSelectionTask implements Runnable {
	private final GeoPoint item;
	private final WaypointEditorScreen view;

	ItemSelectionTask(WaypointEditorScreen view, GeoPoint item) {
		this.view = view;
		this.item = item;
	}

	public void run() {
		SlotPanel hint = view.getItem(view.selectedIndex);
		hint.setSelected(item);
	}
}
