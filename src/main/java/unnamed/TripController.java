/*
 * Drives the trip screens: execute shows a three-entry menu, and choosing a trip picks a route
 * type, from a dialog or the stored choice, then runTrip steps through that route's forms with
 * backward navigation. Choices persist in the preference store, including the last trip type,
 * whether the type dialog is shown, a show flag per form, the surroundings-abroad option and both
 * autorerouting flags, the latter also pushed to the route tracker.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class TripController extends ConfigurableScreen {

	private final AppCore tripModel;
	private final PrefStore preferences;

	public TripController(MainController app) {
		super(app);
		this.tripModel = app.getUserStore();
		this.preferences = this.tripModel.getPreferences();
	}

	public void execute() {
		MenuItemSpec chooseItem = ComponentFactory.create(810);
		MenuItemSpec reroutingItem = ComponentFactory.create(539);
		MenuItemSpec surroundingsItem = ComponentFactory.create(786);
		MenuItemSpec[] items = {chooseItem, reroutingItem, surroundingsItem};
		TileSource menu = container.createMenu(LocaleStrings.getString(821), items);
		// Keeps serving menu selections until none is returned, then leaves.
		while (true) {
			MenuItemSpec selected = menu.getProvider().item;
			if (selected == null) {
				return;
			}
			if (selected == chooseItem) {
				startTrip();
				continue;
			}
			if (selected == surroundingsItem) {
				showSurroundingsAbroad();
				continue;
			}
			if (selected == reroutingItem) {
				configureAutorerouting();
			}
		}
	}

	private void showSurroundingsAbroad() {
		CheckBoxItem showAbroad = new CheckBoxItem(635, preferences.getBoolean("trip_surroundings_abroad", false));
		// The preference is written only when the form is confirmed.
		if (container.editForm(786, new Form2(showAbroad))) {
			showAbroad.save(preferences, "trip_surroundings_abroad");
		}
	}

	public boolean chooseTrip(boolean showDialog, Byte preferredType, PropertySet parameters, long locationId) {
		boolean typeDialog = preferences.getBoolean("user.trip_type_dialog_enabled", true);
		RouteList routeList = tripModel.getTripData();
		int selectedId = (int) preferences.getLong("user.trip_type", 0);
		TripRequest selectedRoute = routeList.getRoute(selectedId);
		// Without any of these, the stored route runs directly with no dialog.
		if (showDialog || typeDialog || (preferredType != null && preferredType.byteValue() != selectedRoute.getGroupType())) {
			TripRequest[] groupedRoutes = routeList.getRoutes();
			int length = groupedRoutes.length;
			Vector matchingRoutes = new Vector(length);
			// With no preferred type nothing matches, so the full type dialog below is used.
			if (preferredType != null) {
				byte typeValue = preferredType.byteValue();
				for (int i = 0; i < length; i++) {
					TripRequest route = groupedRoutes[i];
					if (route.getGroupType() == typeValue) {
						matchingRoutes.addElement(route);
					}
				}

			}
			if (matchingRoutes.isEmpty()) {
				return selectTripType(parameters, showDialog, locationId);
			}
			if (matchingRoutes.size() > 1) {
				// i preselects the stored route among the matches, e.g. ids 4, 7 and 9 with stored
				// id 7 give index 1; it stays 0 when the stored route is absent.
				int i = 0, index = 0;
				String[] routeNames = new String[matchingRoutes.size()];
				for (Enumeration routes = matchingRoutes.elements(); routes.hasMoreElements();) {
					TripRequest route = (TripRequest) routes.nextElement();
					routeNames[index] = route.getTypeName();
					if (route.getId() == selectedId) {
						i = index;
					}
					index++;
				}

				SingleChoiceField typeChoice = new SingleChoiceField(409, routeNames, i);
				CheckBoxItem dialogEnabled = new CheckBoxItem(LocaleStrings.getString(615), typeDialog);
				if (container.editForm(821, (new Form2(typeChoice)).add(dialogEnabled))) {
					dialogEnabled.save(preferences, "user.trip_type_dialog_enabled");
					selectedRoute = (TripRequest) matchingRoutes.elementAt(typeChoice.getSelectedIndex());
				} else {
					// Cancelling the choice starts no trip.
					return false;
				}
			} else {
				// A single match is used without asking.
				selectedRoute = (TripRequest) matchingRoutes.firstElement();
			}
			preferences.setLong("user.trip_type", selectedRoute.getId());
		}
		return runTrip(selectedRoute, showDialog, parameters, locationId);
	}

	public boolean startTrip() {
		return selectTripType(null, true, 0L);
	}

	private boolean selectTripType(PropertySet parameters, boolean showDialog, long locationId) {
		RouteList routeList = tripModel.getTripData();
		SingleChoiceField typeChoice = new SingleChoiceField(409, routeList.getRouteNames(),
				routeList.indexOfRoute((int) preferences.getLong("user.trip_type", 0)));
		CheckBoxItem dialogEnabled = new CheckBoxItem(LocaleStrings.getString(615), preferences.getBoolean("user.trip_type_dialog_enabled", true));
		if (container.editForm(810, new Form2(dialogEnabled).add(typeChoice))) {
			// Relies on getRoutes and getRouteNames listing routes in the same order.
			TripRequest route = routeList.getRoutes()[typeChoice.getSelectedIndex()];
			if (typeChoice.isChanged()) {
				preferences.setLong("user.trip_type", route.getId());
			}
			dialogEnabled.save(preferences, "user.trip_type_dialog_enabled");
			return runTrip(route, showDialog, parameters, locationId);
		}
		return false;
	}

	private boolean runTrip(TripRequest request, boolean showDialog, PropertySet parameters, long locationId) {
		String title = request.getTypeName();
		ItemFactory builder = new ItemFactory(tripModel);
		Form3[] forms = request.getOperations();
		Stack completed = new Stack();
		for (int i = 0; i < forms.length; i++) {
			Form3 form = forms[i];
			if (!form.isEmpty()) {
				// Each form has its own show flag, e.g. form id 3 uses settings.trip.show.3.
				String showKey = "settings.trip.show." + form.getFormId();
				boolean shouldShow = this.preferences.getBoolean(showKey, true);
				// showDialog shows the form's parameters and its checkbox even when the stored
				// flag is off.
				boolean showParams = shouldShow || showDialog;
				CheckBoxItem showParameters = new CheckBoxItem(615, shouldShow);
				Form2 formUI = builder.buildForm(form, showParams, !showDialog, parameters, locationId);
				if (showParams) {
					formUI.add(showParameters);
				}
				// Forms left without items are skipped and not pushed, so going back passes over
				// them.
				if (formUI.getItems().length != 0) {
					if (container.editForm(title, formUI)) {
						// completed records the indices of confirmed forms for backward
						// navigation.
						completed.push(new Integer(i));
						showParameters.save(preferences, showKey);
					} else {
						// Cancelling the first shown form aborts; otherwise i is set one below the
						// last confirmed index so the loop's increment shows that form again, e.g.
						// cancelling form 2 after confirming 0 and 1 reopens 1.
						if (completed.isEmpty()) {
							return false;
						}
						// go back to the previously shown form
						i = ((Integer) completed.pop()).intValue() - 1;
					}
				}
			}
		}

		// Reached once every form was either skipped or confirmed.
		return true;
	}

	public void configureAutorerouting() {
		NavigationController routeController = controller.getRouteController();
		MultipleChoiceItem trackOptions = new MultipleChoiceItem(LocaleStrings
				.getString(25), new String[]{LocaleStrings.getString(83), LocaleStrings.getString(163)}, new boolean[]{
				preferences.getBoolean("user.autorerouting_enabled", true),
				preferences.getBoolean("user.european_autorerouting_enabled", false)});
		// Nothing is saved unless the form is confirmed and a box changed; the first flag sets the
		// tracker's allowed state, the second its forced state.
		if (container.editForm(539, new Form2(trackOptions)) && trackOptions.isChanged()) {
			boolean[] selected = trackOptions.getSelectedFlags();
			preferences.setBoolean("user.autorerouting_enabled", selected[0]);
			routeController.getTracker().setAllowed(selected[0]);
			preferences.setBoolean("user.european_autorerouting_enabled", selected[1]);
			routeController.getTracker().setForced(selected[1]);
		}
	}
}
