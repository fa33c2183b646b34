/*
 * Runs the point-of-interest settings menu, looping until the user dismisses it and passing each
 * choice to an editor. Each editor reads its value from the preferences, shows a form through the
 * inherited container, and writes the value back only when the form is accepted. The filter editor
 * works on the filter list held by the route display object, not on the preferences.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class PoiSettingsMenu extends ConfigurableScreen {
	private final AppCore app;
	private final PrefStore preferences;
	public PoiSettingsMenu(MainController controller) {
		super(controller);
		app = controller.getUserStore();
		preferences = app.getPreferences();
	}
	public void execute() {
		MenuItemSpec editVisibilityLevelItem = ComponentFactory.create(685);
		MenuItemSpec editPoiNumberItem = ComponentFactory.create(679);
		MenuItemSpec editPoiNameItem = ComponentFactory.create(678);
		MenuItemSpec editPoiFilterItem = ComponentFactory.create(675);
		MenuItemSpec editPoiCategoriesItem = ComponentFactory.create(664);
		TileSource menu0 = container.createMenu(LocaleStrings.getString(686), new MenuItemSpec[] {
			editPoiCategoriesItem, editPoiNameItem, editPoiNumberItem,
			editPoiFilterItem, editVisibilityLevelItem });
		// A null item means the menu was dismissed; any other item runs its editor, and then the
		// same menu is shown again.
		while (true) {
			MenuItemSpec command = menu0.getProvider().item;
			if (null == command)
				return;
			else if (command == editPoiCategoriesItem)
				new TrackSelectionScreen(controller).execute();
			else if (command == editPoiNameItem)
				togglePoiNames();
			else if (command == editPoiNumberItem)
				editPoiNumbers();
			else if (command == editPoiFilterItem)
				editPoiLabels();
			else if (command == editVisibilityLevelItem)
				editVisibilityLevel();
		}
	}
	private void editVisibilityLevel() {
		// Defaults to 3. The stored value is the index into the five level names below, so it must
		// stay between 0 and 4.
		int levelOfDetailValue = (int) preferences.getLong("settings.showing.poi.visibilityLevel", 3L);
		String[] levelNames = {
			LocaleStrings.getString(683),	LocaleStrings.getString(681),
			LocaleStrings.getString(682), LocaleStrings.getString(680),
			LocaleStrings.getString(684) };
		SingleChoiceField levelSelect = new SingleChoiceField(685, levelNames, levelOfDetailValue);
		if (container.editForm(685, new Form2(levelSelect)))
			preferences.setLong("settings.showing.poi.visibilityLevel", levelSelect.getSelectedIndex());
	}
	/**
	 * Slot 0 is the entry for adding a filter, so filter i appears at slot i+1.
	 */
	private static MenuItemSpec[] buildCommandList(String[] filterNames) {
		MenuItemSpec[] menuItems = new MenuItemSpec[filterNames.length + 1];
		menuItems[0] = ComponentFactory.create(671);
		for (int i = 0; i < filterNames.length; i++)
			menuItems[i + 1] = ComponentFactory.create(filterNames[i]);
		return menuItems;
	}
	private void editPoiLabels() {
		PoiFilterSettings route = app.getRouteDisplay();
		while (true) {
			// Rebuilt on each pass so that added, renamed or removed filters show up in the next
			// menu.
			String[] filterNames = route.getFilterNames();
			MenuItemSpec[] menuItems = buildCommandList(filterNames);
			TileSource dialog = container.createMenu(LocaleStrings.getString(675), menuItems);
			Selection selection = dialog.getProvider();
			if (null == selection.item)
				break;
			else {
				int filterNumber = selection.index;
				if (0 == filterNumber) {
					TextInput2 labelInput = new TextInput2(671, "", 100);
					if (container.editForm(671, new Form2(labelInput).add(new NoteField(672)))) {
						String label = labelInput.getText2();
						// An empty label is added only after the user confirms.
						if (!"".equals(label) || container.confirm(72,
								663))
							route.addFilter(label);
					}
				}
				else if (0 < filterNumber) {
					// Undoes the one-slot shift made by buildCommandList.
					int editFilter = filterNumber - 1;
					String filterName = filterNames[editFilter];
					TextInput2 labelInput = new TextInput2(673, filterName, 100);
					// Type 8 is Command.ITEM. Choosing it removes the filter, OK saves the edited
					// name, and any other result leaves the filter unchanged.
					Command deleteCommand = new Command(LocaleStrings.getString(674), 8, 1);
					Command command = container.showForm(673, new Form2(labelInput), new Command[] { deleteCommand, });
					if (command == deleteCommand)
						route.removeFilter(editFilter);
					else if (command == container.okCommand)
						route.setFilter(editFilter, labelInput.getText2());
				}
			}
		}
	}
	private void editPoiNumbers() {
		// Defaults to 20. A negative value shows a notice and the form reopens. A value above 30
		// is saved only after confirmation, and declining also reopens the form. Cancelling leaves
		// the stored value alone.
		NumericInputItem countInput = new NumericInputItem(679, (int) preferences.getLong("settings.showing.poi.numbers", 20L));
		while (container.editForm(679, new Form2(countInput))) {
			int value = countInput.getValue();
			if (value < 0)
				container.showInfo(617);
			else if (value <= 30 || container.confirm("", LocaleStrings.getString(616))) {
				preferences.setLong("settings.showing.poi.numbers", value);
				break;
			}
		}
	}
	private void togglePoiNames() {
		// Defaults to true when the preference has never been set.
		CheckBoxItem labelBox = new CheckBoxItem(678, 480, preferences.getBoolean("settings.showing.poi.names", true));
		if (container.editForm(678, new Form2(labelBox)))
			labelBox.save(preferences, "settings.showing.poi.names");
	}
}
