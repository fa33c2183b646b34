/*
 * Replaces the picker's choice options with its latest filtered names; ListPicker posts it through
 * the container's runLater.
 */
package unnamed;

class PickerUpdater implements Runnable {
	private final ListPicker picker;

	PickerUpdater(ListPicker listPicker) {
		picker = listPicker;
	}

	public void run() {
		ListPicker.getSelection(picker).replaceOptions(ListPicker.getItems(picker));
	}
}
