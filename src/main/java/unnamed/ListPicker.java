/*
 * Lets the user pick a value from a country list: pickItem shows a form with a text filter and a
 * choice list, then returns the chosen country's only value or asks again when it has several. The
 * text input's onShow calls filterItems, which stores matching names and registers with the timer;
 * onTimeout, for which getTimeout reports 500 ms, waits until 1000 ms pass without a new filter
 * and then posts a PickerUpdater to swap the list options.
 */
package unnamed;

public class ListPicker extends FormOwner implements Timed {
	private final Container ui;
	private final PhoneNumberFormatter source;
	private volatile long lastTime;
	private volatile String[] items;
	private SingleChoiceField selection;

	public ListPicker(Container container, PhoneNumberFormatter phoneNumberFormatter) {
		ui = container;
		source = phoneNumberFormatter;
	}

	public String pickItem() {
		if (!source.isLoaded()) {
			// Shows message 460 and gives no value while the source has not loaded.
			ui.showInfo(460);
			return null;
		}

		FormItem ti = new TextInput2(775, "", 15);
		String[] names = source.getCountryNames();
		selection = new SingleChoiceField(458, names, 0);
		ti.setOwner(this);

		if (ui.editForm(458, new Form2(ti).add(selection))) {
			String[] values = source.getValuesFor(selection.getSelectedOption());
			if (values.length == 0) {
				return null;
			} else if (values.length == 1) {
				return values[0];
			} else {
				SingleChoiceField codes = new SingleChoiceField(459, values, 0);

				// The second form is titled with the chosen country name and lists only its
				// values.
				if (ui.editForm(selection.getSelectedOption(), new Form2(codes))) {
					return codes.getSelectedOption();
				}
			}
		}

		return null;
	}

	public void filterItems(String filter) {
		MainController.getInstance().getTimer().schedule(this);
		lastTime = System.currentTimeMillis();
		// Read later by PickerUpdater through getItems on the UI thread.
		items = source.getNamesFor(filter);
	}

	public void onShowChanged(boolean show) {
	}

	public long getTimeout() {
		return 500;
	}

	public void onTimeout() {
		// Each filterItems call resets lastTime, so the list updates only after a 1000 ms pause in
		// typing.
		if (System.currentTimeMillis() - lastTime > 1000) {
			ui.runLater(new PickerUpdater(this));
			MainController.getInstance().getTimer().unschedule(this);
		}
	}

	static String[] getItems(ListPicker picker) {
		return picker.items;
	}

	static SingleChoiceField getSelection(ListPicker picker) {
		return picker.selection;
	}
}
