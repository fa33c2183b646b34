/*
 * Runs the navigation main menu and the flows behind each entry: picking a saved place or history
 * entry, entering a multi-stop trip in a dialog, resuming or editing the logged trip, and starting
 * a route. Menus loop until the user backs out, and errors thrown by a flow are shown by the
 * container so the loop goes on. A trip request becomes a CodedValue holding a NavigationHistory
 * and an optional trip type. It is optionally validated through a TripController, then passed to
 * presentTripWithFlag, which refreshes a current-position entry, queues the route and shows a map
 * screen chosen by a numeric screen type.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;

public class TripMenu extends ConfigurableScreen {
	public TripMenu(MainController controller) {
		super(controller, false);
	}

	/**
	 * Builds the menu once, then loops on it: each pass reads the selected entry and runs its
	 * flow, exiting only when the selection is null.
	 */
	public void execute() {
		MenuItemSpec pickItem = ComponentFactory.create(555, null,
				new ImageItem(this.container, 0x2B), 556, this.compact);
		MenuItemSpec pickRoute = ComponentFactory.create(550, null,
				new ImageItem(this.container, 0x56), 551, this.compact);
		MenuItemSpec tripItem = ComponentFactory.create(400, null,
				new ImageItem(this.container, 0x25), 401, this.compact);
		MenuItemSpec navigateItem = ComponentFactory.create(226, null,
				new ImageItem(this.container, 0x14), 227, this.compact);
		MenuItemSpec mapItem = ComponentFactory.create(823, null,
				new ImageItem(this.container, 0x96),
				824, this.compact);
		MenuItemSpec helpItem = ComponentFactory.create(385, null,
				new ImageItem(this.container, 0x1A), this.compact);

		GpsReceiver gpsReceiver = this.controller.getMapLayer();

		Vector items = new Vector();
		// With this flag off, only map and help are listed; otherwise the pick and history entries
		// also need their preference flag (both default true) and a non-empty backing store.
		if (this.controller.isTrue()) {
			boolean[] visibleFlags = this.controller.getUserStore()
					.getPreferences().getBooleans("navigate.menu.options", new boolean[] {true, true});
			if (visibleFlags[0]) {
				if (this.controller.getUserStore().getProfile().size() > 0) {
					items.addElement(pickItem);
				}
			}
			if (visibleFlags[1]) {
				if (this.controller.getUserStore().getOptions().size() > 0) {
					items.addElement(pickRoute);
				}
			}
			items.addElement(tripItem);
			items.addElement(navigateItem);
		}
		items.addElement(mapItem);
		items.addElement(helpItem);

		MenuItemSpec[] menuEntries = new MenuItemSpec[items.size()];
		items.copyInto(menuEntries);

		TileSource tileSource = this.container.createMenu(384, menuEntries);

		while (true) {
			// Fetched again on every pass, so each flow gets the route controller current at that
			// moment.
			NavigationController navigator = this.controller.getRouteController();
			try {
				boolean stop;
				GeoPoint geoPoint;

				MenuItemSpec menuItemSpec = tileSource.getProvider().item;
				// stop is cleared only when an entry was chosen, so a null selection (backing out)
				// ends the loop.
				stop = true;
				if (menuItemSpec != null) {
					stop = false;
					if (menuItemSpec == pickItem) {
						String message = gpsReceiver.getErrorMessage();
						if (message != null) {
							this.container.showInfo(message);
						}
						this.controller.getUserStore().getNavigator().reset();
						geoPoint = new MenuController(this.controller)
								.chooseAmong(LocaleStrings.getString(555), (GeoPoint[]) null, (Filter) null);
						if (geoPoint != null) {
							MenuController.showPage(this.container, geoPoint);
							startRoute(navigator, geoPoint, false);
						}
					} else if (menuItemSpec == pickRoute) {
						String message = gpsReceiver.getErrorMessage();
						if (message != null) {
							this.container.showInfo(message);
						}
						this.controller.getUserStore().getNavigator().reset();
						geoPoint = new MenuController(this.controller)
								.pickFromHistory(LocaleStrings.getString(550), null);
						if (geoPoint != null) {
							MenuController.showPage(this.container, geoPoint);
							startRoute(navigator, geoPoint, false);
						}
					} else if (menuItemSpec == tripItem) {
						openAddressTrip(gpsReceiver, navigator, menuItemSpec.getName());
					} else if (menuItemSpec == navigateItem) {
						startNavigation(navigator);
					} else if (menuItemSpec == mapItem) {
						// Map and help both open the trip submenu, differing only in title and
						// screen type (5 gives the detail screen, 3 the search screen).
						showTripOptions(navigator, 823, 5);
					} else if (menuItemSpec == helpItem) {
						showTripOptions(navigator, 385, 3);
					}
				}
				if (stop) {
					break;
				}
			} catch (ChainedException e) {
				this.container.handleError(e);
			}
		}
	}

	/**
	 * Shows any GPS error first, then asks for a trip; only on confirmation is the current
	 * navigation shut down and the trip presented, validated, with preferSecure on.
	 */
	public void openAddressTrip(GpsReceiver gpsReceiver, NavigationController navigator, String screenTitle)
			throws ChainedException {
		String message = gpsReceiver.getErrorMessage();
		if (message != null) {
			this.container.showInfo(message);
		}
		this.controller.getUserStore().getNavigator().reset();
		CodedValue codedValue = requestTrip(screenTitle, (NavigationHistory) null);
		if (codedValue != null) {
			navigator.shutdown();
			presentWithOptions(codedValue, navigator, false, true, false);
		}
	}

	/**
	 * Screen type 0 (map) for a walking logged trip, else 2 (route); a route from the trip log's
	 * map is requested first only if the navigator already has navigation state.
	 */
	public void startNavigation(NavigationController navigator) throws ChainedException {
		MapScreen mapPane = pickStateOption(this.isWalking(null) ? 0 : 2);
		if (navigator.hasNavigationState()) {
			applyTripMode(navigator);
		}
		mapPane.show();
	}

	/**
	 * Same pattern as startNavigation, but always on the detail screen (type 5), which receives
	 * the destination before it is shown.
	 */
	public void startTripWithRoute(NavigationController navController, GeoPoint destination)
			throws ChainedException {
		MapScreen afterRoutePane = pickStateOption(5);
		if (navController.hasNavigationState()) {
			applyTripMode(navController);
		}
		afterRoutePane.setDestination(destination);
		afterRoutePane.show();
	}

	/**
	 * Builds a new navigation history ending at the given destination and presents it.
	 * When skipValidation is set, the trip check is bypassed.
	 */
	public void startRoute(NavigationController navigator, GeoPoint destination, boolean skipValidation)
			throws ChainedException {
		// The history gets a default entry from MessageFactory, then the destination; it is
		// presented with showMessages off and preferSecure on.
		NavigationHistory config = new NavigationHistory();
		config.addItem(MessageFactory.createDefault());
		config.addItem(destination);
		presentWithOptions(new CodedValue(this, config, null), navigator, false,
				true, skipValidation);
	}

	/**
	 * Opens the trip dialog and lets the user enter destinations. Returns null if the user cancels.
	 * Text entries are resolved to GeoPoints before the CodedValue is built; the dialog is shown
	 * again until the user confirms or cancels.
	 */
	private CodedValue requestTrip(String screenTitle, NavigationHistory navigationHistory) {
		AppCore app = this.controller.getUserStore();
		PrefStore prefs = app.getPreferences();

		// Runs only while this preference is true; a successful check turns it off, and a failed
		// check escapes unchecked out of this method.
		if (prefs.getBoolean("user.should_check_trip_services", false)) {
			this.checkTripServices();
		}

		SettingsStore routeOptions = app.getSensors();
		Command okCommand = new Command(LocaleStrings.getString(920), 1, 0);
		Command backCommand = new Command("", 1, 0);

		DialogFactory dialogFactory = this.controller.getPlatform()
				.getDialogFactory();
		String voiceLine = app.getVoiceLine();

		// The platform's dialog is used when a factory exists, else the built-in waypoint editor;
		// the same dialog object is reused on every pass of the loop below.
		TripDialog tripDialog;
		if (dialogFactory != null) {
			tripDialog = dialogFactory.createTripDialog(screenTitle,
					okCommand, backCommand, this.container.itemCommand, null,
					voiceLine, navigationHistory, routeOptions.createDictionary());
		} else {
			tripDialog = new WaypointEditorScreen(this.controller, screenTitle, voiceLine,
					navigationHistory, routeOptions.createDictionary());
		}

		// Each pass shows the dialog and maps the returned command through it; the method leaves
		// the loop only by returning null or a resolved trip.
		while (true) {
			Command result = tripDialog.resolve(this.container.show(
					new ScreenEntry(tripDialog.getDisplayable())));

			// A command for which isEnabled is true ends the request with null.
			if (tripDialog.isEnabled(result)) {
				return null;
			}
			// The results table is keyed by Integer 0..n-1, which the array copy below relies on;
			// string entries must first be resolved to points.
			if (tripDialog.isDefault(result)) {
				Hashtable hashtable = tripDialog.getResults();
				LocationFix2 locationFix = this.controller
						.getConnectionManager().getLocation();
				Byte tripType = tripDialog.getTripType();
				if (this.resolveWaypoints(hashtable, locationFix)) {
					GeoPoint[] geoPoints = new GeoPoint[hashtable
							.size()];
					for (int i = 0; i < geoPoints.length; i++) {
						geoPoints[i] = (GeoPoint) hashtable
								.get(new Integer(i));
					}
					// For trip type 2 the info message is shown only once, because the preference
					// is set to true right after.
					if ((tripType != null)
							&& (tripType.byteValue() == 2)
							&& (!prefs
									.getBoolean("walking.trip.warning", false))) {
						this.container.showInfo(907);
						prefs.setBoolean("walking.trip.warning", true);
					}
					return new CodedValue(this, new NavigationHistory(
							new Filter(geoPoints)), tripType);
				}
				// Resolution was cancelled: the table, with any entries already resolved replaced
				// in place, goes back into the dialog, which is shown again.
				tripDialog.setResults(hashtable);
				continue;
			}
			// Only entries already resolved to GeoPoints are passed to the picker as its filter;
			// its result, possibly null, is added to the dialog.
			if (tripDialog.canHandle(result)) {
				Hashtable hashtable = tripDialog.getResults();
				Vector contents = new Vector();
				int i = 0;
				int n = hashtable.size();
				while (i < n) {
					Object value = hashtable.get(new Integer(i));
					if (value instanceof GeoPoint) {
						contents.addElement(value);
					}
					i++;
				}
				GeoPoint[] geoPoints = new GeoPoint[contents.size()];
				contents.copyInto(geoPoints);
				String languageString = LocaleStrings.getString(561);
				Filter filter = new Filter(geoPoints);
				tripDialog.addResult((new MenuController(this.controller))
						.pickPageWithFilter(languageString, filter));
				continue;
			}
			// Any other command that checkCommand accepts resets the dialog before it is shown
			// again.
			if (tripDialog.checkCommand(result)) {
				tripDialog.reset();
			}
		}
	}

	/**
	 * Resolves string-based waypoints in user input to actual GeoPoint objects. Prompts user to select specific locations for string-based addresses. Returns true if all waypoints resolved successfully, false if user cancels any prompt.
	 */
	private boolean resolveWaypoints(Hashtable hashtable,
			LocationFix2 locationFix) {
		// Walks indices 0..n-1 and replaces each String entry in the same table with the chosen
		// point; GeoPoint entries stay. The first cancelled prompt returns false, leaving earlier
		// replacements in place.
		MenuController menuController = new MenuController(this.controller);
		int i = 0;
		int n = hashtable.size();
		while (i < n) {
			Integer index = new Integer(i);
			Object value = hashtable.get(index);
			if (value instanceof String) {
				String query = (String) value;
				// For i = 1 of n = 3 and query "park" the prompt reads "<text 561>: park (2/3)".
				String prompt = this.buildPromptLabel(query, i, n);
				GeoPoint resolved = menuController.pickPageNamed(prompt,
						query, locationFix);
				if (resolved == null) {
					return false;
				}
				hashtable.put(index, resolved);
			}
			i++;
		}
		return true;
	}

	/**
	 * Builds the prompt for destination selection: the localized prefix, ": ",
	 * the query text and the position as "(current+1/total)".
	 */
	private String buildPromptLabel(String queryText, int current, int total) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(LocaleStrings.getString(561))
				.append(':').append(' ').append(queryText)
				.append(' ').append('(').append(current + 1).append('/')
				.append(total).append(')');
		return buffer.toString();
	}

	/**
	 * Asks the server whether trip services are available. Turns off further checks if they are,
	 * otherwise throws with the message sent by the server.
	 */
	private void checkTripServices() {
		// Task 197 runs through the container; afterwards "tsk" true clears the check preference,
		// else a CfmException carries "pmk" as a coded label, or "admk" as text when "pmk" is
		// missing.
		try {
			SoundHashRequest request = SoundHashRequest.of(new PropertySet());
			this.container.runTask(197, request);

			PropertySet response = request.getPayload();
			Boolean success = response.getBoolean("tsk");

			if (success != null && success.booleanValue()) {
				MainController.getInstance().getUserStore()
						.getPreferences()
						.setBoolean("user.should_check_trip_services", false);
				return;
			}
			String errorMessage = response.getString("pmk");
			if (errorMessage == null) {
				throw new CfmException(new TextValue(response.getString("admk")));
			}
			throw new CfmException(new CodeLabel(-1, errorMessage));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Replaces any running navigation with a validated route to the destination, then runs the
	 * main menu loop; navigateToDirectly differs only by skipping validation.
	 */
	public void navigateTo(GeoPoint destination) {
		try {
			NavigationController navigator = this.controller.getRouteController();
			navigator.shutdown();
			startRoute(navigator, destination, false);
			execute();
		} catch (ChainedException e) {
			this.container.handleError(e);
		}
	}

	public void navigateToDirectly(GeoPoint destination) {
		try {
			NavigationController navigator = this.controller.getRouteController();
			navigator.shutdown();
			startRoute(navigator, destination, true);
			execute();
		} catch (ChainedException e) {
			this.container.handleError(e);
		}
	}

	/**
	 * Shows the trip submenu: resume with the trip log's map, plan a new trip or edit the
	 * current one. Without a map file the new trip dialog is opened directly.
	 */
	private void showTripOptions(NavigationController navigator, int titleId, int screenType)
			throws ChainedException {
		MenuItemSpec resumeItem = ComponentFactory.create(543);
		MenuItemSpec newTripItem = ComponentFactory.create(397);
		MenuItemSpec editTripItem = ComponentFactory.create(924);
		MenuItemSpec[] menuEntries = {resumeItem, newTripItem, editTripItem};
		try {
			if (!this.controller.getUserStore().getTripLog().mapFileExists()) {
				openTripByName(newTripItem.getName(), navigator, screenType);
				return;
			}
			// Loops until backed out; resume and new trip return here after their screens, and
			// edit presents the trip only if the dialog was confirmed and validation passed.
			while (true) {
				MenuItemSpec menuItemSpec = this.container.createMenu(titleId, menuEntries).getProvider().item;
				if (menuItemSpec == null) {
					return;
				}
				if (menuItemSpec == resumeItem) {
					// Type 0 stays 0; any other type becomes 0 when the logged trip is walking
					// (type 3), e.g. 5 becomes 0.
					MapScreen mapPane = pickStateOption(screenType != 0 && isWalking(null) ? 0 : screenType);
					applyTripMode(navigator);
					mapPane.show();
					continue;
				}
				if (menuItemSpec == newTripItem) {
					navigator.shutdown();
					openTripByName(menuItemSpec.getName(), navigator, screenType);
					continue;
				}
				if (menuItemSpec == editTripItem) {
					CodedValue codedValue = requestTripFor(menuItemSpec.getName());
					if (codedValue != null
							&& validateTrip(codedValue, false, computeFlag(codedValue.target, false))) {
						int mode = screenType != 0 && isWalking(codedValue.tag) ? 0 : screenType;
						presentTrip(codedValue, this.controller.getRouteController(), mode);
					}
				}
			}
		} catch (SessionException e) {
			throw new ChainedException(LocaleStrings.getString(170), e);
		}
	}

	/**
	 * Returns 1 only when the item at the history's limit is a TypeCodeEntry and preferSecure is
	 * set, else 0; callers test the low bit to set the secure-location flag.
	 */
	private long computeFlag(NavigationHistory history, boolean preferSecure) {
		return (((history.itemAtLimit() instanceof TypeCodeEntry) && preferSecure) ? 1
				: 0);
	}

	/**
	 * Type 3 counts as walking; a null argument falls back to the trip log's type, and null there
	 * means not walking.
	 */
	private boolean isWalking(Byte tripType) {
		if (tripType == null) {
			tripType = this.controller.getUserStore().getTripLog()
					.getTripType();
		}

		return (tripType != null) && (tripType.byteValue() == 3);
	}

	/**
	 * Checks the trip's own tag first, then the group type of the route at the stored
	 * user.trip_type index (default 0).
	 */
	private boolean isWalkingTrip(CodedValue codedValue) {
		if ((codedValue.tag != null) && (codedValue.tag.byteValue() == 3)) {
			return true;
		}

		AppCore userStore = this.controller.getUserStore();
		int selectedIndex = (int) userStore.getPreferences().getLong(
				"user.trip_type", 0L);
		return userStore.getTripData().getRoute(selectedIndex)
				.getGroupType() == 3;
	}

	/**
	 * preferSecure is off here, so flags is always 0 and the secure flag passed on is false.
	 */
	private void openTripByName(String title, NavigationController navController, int forcedMode)
			throws ChainedException {
		CodedValue codedValue = this.requestTrip(title, (NavigationHistory) null);
		if (codedValue == null) {
			return;
		}

		long flags = this.computeFlag(codedValue.target, false);
		boolean valid = this.validateTrip(codedValue, false, flags);
		if (!valid) {
			return;
		}

		// forcedMode 0 stays; any other mode becomes 0 for a walking trip.
		int mode = forcedMode;

		if (mode != 0) {
			if (this.isWalkingTrip(codedValue)) {
				mode = 0;
			}
		}

		presentTripWithFlag(codedValue, navController, mode, (flags & 1L) != 0L);
	}

	/**
	 * Validates the trip unless skipValidation is set, then presents it on the walking screen
	 * or, if available, the route screen.
	 */
	private void presentWithOptions(CodedValue codedValue, NavigationController navController, boolean showMessages,
			boolean preferSecure, boolean skipValidation)
			throws ChainedException {
		// With skipValidation set no check runs and the secure flag is forced true; otherwise it
		// comes from computeFlag's low bit.
		boolean canProceed = true;
		long preferredMode = computeFlag(codedValue.target, preferSecure);
		if (!skipValidation) {
			canProceed = validateTrip(codedValue, showMessages, preferredMode);
		}
		if (skipValidation || canProceed) {
			// Walking trips use screen type 0; others use 2 when the controller flag is on, else
			// 0.
			int mapPane;
			if (isWalkingTrip(codedValue)) {
				mapPane = 0;
			} else if (this.controller.isTrue()) {
				mapPane = 2;
			} else {
				mapPane = 0;
			}
			presentTripWithFlag(codedValue, navController, mapPane,
					skipValidation || (preferredMode & 1L) != 0L);
		}
	}

	/**
	 * Delegates to TripController.chooseTrip with the trip tag and mask; the navigator's dates are
	 * passed only when showMessages is set, otherwise null.
	 */
	private boolean validateTrip(CodedValue codedValue, boolean showMessages,
			long tripOptionMask) {
		NavigationHistory navigationHistory = codedValue.target;
		TripController tripController = new TripController(
				this.controller);
		PropertySet options = null;

		if (showMessages) {
			options = this.controller.getUserStore().getNavigator()
					.getDates();
		}

		return tripController.chooseTrip(false, codedValue.tag, options,
				tripOptionMask);
	}

	/**
	 * Presents the trip on the given screen type.
	 */
	private void presentTrip(CodedValue codedValue, NavigationController navController, int requestedMode)
			throws ChainedException {

		this.presentTripWithFlag(codedValue, navController, requestedMode, false);
	}

	/**
	 * Presents a trip on the given screen type. If the trip starts at the current position,
	 * that entry is updated from the latest location fix. Does nothing if the network check fails.
	 */
	private void presentTripWithFlag(CodedValue codedValue, NavigationController navController,
			int screenType, boolean requireSecureLocation)
			throws ChainedException {

		// A failed network check returns before anything is queued or shown.
		if (!this.controller.getNetwork().checkAvailable(this.container)) {
			return;
		}

		this.controller.getUserStore().getMapUpdater().updateQuietly();

		NavigationHistory navHistory = codedValue.target;
		// Bearing stays NaN unless the fix came from cache, when the map layer's course is used.
		float bearing = Float.NaN;
		GeoPoint currentPoint = navHistory.current();

		// A current-position entry needs a fix: with none an error is thrown; a locked history
		// updates the entry in place, otherwise it is swapped for a new GeoPoint.
		if (currentPoint instanceof TypeCodeEntry) {
			LocationFix2 gpsLocation = this.controller.getConnectionManager().getLocation();
			if (gpsLocation == null) {
				throw new ChainedException(LocaleStrings.getString(918));
			}

			if (gpsLocation.isFromCache()) {
				bearing = this.controller.getMapLayer().getCourse();
			}

			if (navHistory.isLocked()) {
				currentPoint.setFromLatLon(gpsLocation);
			} else {
				GeoPoint updatedPoint = new GeoPoint(gpsLocation);
				navHistory.replaceItem(currentPoint, updatedPoint);
			}
		}

		MapScreen targetScreen = pickStateOption(screenType);
		// Pending tasks are cleared before queuing, so the new route is queued on an empty task
		// list.
		navController.clearTasks();
		navController.queueRoute(navHistory, bearing, requireSecureLocation);

		targetScreen.show();
	}

	/**
	 * Requests a route using the trip log's map file. Fails if no map file exists.
	 */
	private void applyTripMode(NavigationController navigator)
			throws ChainedException {
		try {
			TripSettings tripSettings = this.controller.getUserStore().getTripLog();
			if (!tripSettings.mapFileExists()) {
				throw ChainedException.fatal(LocaleStrings.getString(387));
			}

			navigator.requestRoute(tripSettings.getActualMapName());
		} catch (SessionException e) {
			throw new ChainedException(LocaleStrings.getString(170), e);
		}
	}

	/**
	 * Maps screen type to a screen: 0 map, 2 route, 3 search, 4 trip, 5 detail; any other value
	 * returns null.
	 */
	private MapScreen pickStateOption(int state) {
		switch (state) {
			case 0:
				return MapScreen.createMapScreen(this.controller);
			case 2:
				return MapScreen.createRouteScreen(this.controller);
			case 3:
				return MapScreen.createSearchScreen(this.controller);
			case 4:
				return MapScreen.createTripScreen(this.controller);
			case 5:
				return MapScreen.createDetailScreen(this.controller);
		}
		return null;
	}

	/**
	 * Opens the trip dialog prefilled with the current trip entries.
	 */
	private CodedValue requestTripFor(String title) {
		// A new history built from the current trip's waypoints, with markers removed before the
		// dialog is prefilled.
		NavigationHistory navigationHistory = new NavigationHistory(
				this.getTripOptions());
		navigationHistory.removeMarkers();
		return this.requestTrip(title, navigationHistory);
	}

	/**
	 * Adds the destination to the current trip and lets the user confirm it in the trip dialog.
	 * Errors are shown to the user.
	 * @return Boolean indicating success/failure, or null if destination is null
	 */
	public Boolean startTripFor(String title, GeoPoint destination, boolean secure) {
		// With secure set the destination is appended; otherwise it is inserted at the history's
		// cursor, before the dialog reads the trip again through requestTripFor.
		NavigationHistory navigationHistory = this.getTripOptions();

		if (destination != null) {
			if (secure) {
				navigationHistory.addItem(destination);
			} else {
				navigationHistory.insertAt(destination,
						navigationHistory.getCursor());
			}

			try {
				CodedValue codedValue = this.requestTripFor(title);

				if (codedValue != null) {
					NavigationController navigator = this.controller
							.getRouteController();
					// Presented validated, with showMessages on and preferSecure off.
					presentWithOptions(codedValue, navigator, true, false,
							false);

					return new Boolean(true);
				}
			} catch (ChainedException e) {
				this.container.handleError(e);
			}

			// false covers both a cancelled dialog and a handled error.
			return new Boolean(false);
		}

		return null;
	}

	/**
	 * Returns the navigation history of the current trip.
	 */
	private NavigationHistory getTripOptions() {
		return this.controller.getUserStore().getNavigator().getWaypoints();
	}

	/**
	 * The unchecked cast to T lets any Throwable be thrown undeclared; the RuntimeException return
	 * type only lets callers write "throw sneakyThrow(e)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
