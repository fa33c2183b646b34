/*
 * Runs the screen for listing and managing routes held in the Collector returned by getOptions.
 * execute loops over a menu with a leading "new page" entry, one entry per route and a trailing
 * sync entry. Choosing a route opens handleRoute for details, rename or delete. Renames go through
 * promptName, which accepts only an unchanged or free name. An invalid route can be replaced by
 * tryAutoCorrect. Changes are saved through persistStore, which reports a failed save with code
 * 662.
 */
package unnamed;

public class RouteSelectionScreen extends ConfigurableScreen {

    /**
     * The shared store behind every add, delete, sort and save on this screen.
     */
    private final Collector routeStore;
    private final MenuController menuBuilder;
    private final MapObjectConverter itemFactory;

    public RouteSelectionScreen(MainController controller) {
        super(controller, false);
        menuBuilder = new MenuController(controller);
        AppCore app = controller.getUserStore();
        itemFactory = new MapObjectConverter(container, app.getTracker());
        routeStore = app.getOptions();
    }

    /**
     * Reports a SessionException as a protocol error with code 662 rather than throwing it, so the
     * menus keep running after a failed save.
     */
    private void persistStore(Collector store) {
        try {
            store.save();
        } catch (SessionException e) {
            ProtocolErrors.reportProtocolError(container, e, 662);
        }
    }

    /**
     * Index 0 is the split entry and index length+1 is the sync entry; execute depends on this
     * layout. For example, three routes give five items: 0 split, 1 to 3 routes, 4 sync.
     */
    private MenuItemSpec[] buildItems(GeoPoint[] routes, boolean showSelected) {
        MenuItemSpec[] items = itemFactory.convertAll(routes, showSelected);
        int itemCount = items.length;
        MenuItemSpec[] commandSpecs = new MenuItemSpec[itemCount + 2];
        String splitTitle = new StringBuffer().append(">>").append(LocaleStrings.getString(866)).append("<<").toString();
        commandSpecs[0] = ComponentFactory.create(splitTitle, new ImageItem(container, 87), compact);
        System.arraycopy(items, 0, commandSpecs, 1, itemCount);
        String syncLabel = LocaleStrings.getString(841);
        commandSpecs[itemCount + 1] = ComponentFactory.create(syncLabel, new ImageItem(container, 29), compact);
        return commandSpecs;
    }

    private void handleRoute(GeoPoint route, int routeIndex) {
        MenuItemSpec renameItem = ComponentFactory.create(861);
        MenuItemSpec deleteItem = ComponentFactory.create(845);
        MenuItemSpec detailsItem = ComponentFactory.create(922);
        MenuItemSpec[] options = {detailsItem, renameItem, deleteItem};
        TileSource choice = container.createMenu(route.getName(), options);
        while (true) {
            MenuItemSpec command = choice.getProvider().item;
            // A null item means the menu was dismissed, which ends this route's menu.
            if (command == null) {
                break;
            }
            if (command == renameItem) {
                // promptName returns false only on cancel. After a rename, the store is sorted and
                // saved, and the menu is rebuilt so its title shows the new name.
                if (promptName(route, routeStore)) {
                    try {
                        routeStore.sortPoints();
                        routeStore.save();
                    } catch (SessionException e2) {
                        ProtocolErrors.reportProtocolError(container, e2, 662);
                    }
                    choice = container.createMenu(route.getName(), options);
                }
            } else if (command == deleteItem) {
                routeStore.deleteItem(route);
                persistStore(routeStore);
                // The route is no longer in the store, so its menu is closed.
                break;
            } else if (command == detailsItem) {
                if (route.isValid()) {
                    MenuController present = new MenuController(controller);
                    present.showResult(route, 895);
                } else {
                    // Leaves the menu only when tryAutoCorrect reports a valid replacement;
                    // otherwise the same menu is shown again.
                    if (tryAutoCorrect(route)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds search text from a Link or a ContactRecord and asks pickPageNamed for a match near
     * the current location. A match takes over the old route's name and replaces it in the store.
     * Returns the match's validity, or the route's own validity when nothing is picked or the type
     * is neither.
     */
    boolean tryAutoCorrect(GeoPoint route) {
        boolean isValid = route.isValid();
        String selector = null;
        if (route instanceof Link) {
            selector = formatSimple((Link) route);
        } else if (route instanceof ContactRecord) {
            selector = formatEntry((ContactRecord) route);
        }
        GeoPoint result = null;
        if (selector != null) {
            result = menuBuilder.pickPageNamed(route.getDisplayName(), selector, controller
                    .getConnectionManager().getLocation());
        }
        if (result != null) {
            isValid = result.isValid();
            result.setName(route.getName());
            routeStore.deleteItem(route);
            routeStore.add(result);
            persistStore(routeStore);
        }
        return isValid;
    }

    /**
     * Joins address, normalized tag, country, city and region with single spaces, skipping blank
     * parts. A non-blank title wraps the text as "sub"; otherwise a non-blank group wraps it as
     * "cat". For example, address "A" and city "B" give "A B".
     */
    private String formatEntry(ContactRecord site) {
        String group = site.getName3();
        String title = site.getTitle();
        PlaceholderTag category = null;
        if (Utils.isNotBlank(title)) {
            category = new PlaceholderTag(title, null, "sub");
        } else if (Utils.isNotBlank(group)) {
            category = new PlaceholderTag(group, null, "cat");
        }
        StringBuffer selector = new StringBuffer();
        selector = appendIfNotEmpty(selector, site.getAddress());
        selector = appendIfNotEmpty(selector, normalizeName(site.getTag()));
        selector = appendIfNotEmpty(selector, site.getCountry());
        selector = appendIfNotEmpty(selector, site.getCity());
        selector = appendIfNotEmpty(selector, site.getRegion());
        String text = selector.toString().trim();
        if (category != null) {
            text = category.format(text);
        }
        return text;
    }

    /**
     * Same joining as formatEntry for road, ref, destination and direction, with no category
     * wrapper.
     */
    private String formatSimple(Link way) {
        StringBuffer selector = new StringBuffer();
        selector = appendIfNotEmpty(selector, normalizeName(way.getRoad()));
        selector = appendIfNotEmpty(selector, way.getRef());
        selector = appendIfNotEmpty(selector, way.getDestination());
        selector = appendIfNotEmpty(selector, way.getDirection());
        return selector.toString().trim();
    }

    /**
     * Returns null when the trimmed text equals the trimmed localized string 859, so
     * appendIfNotEmpty drops that text. Null input is compared as an empty string.
     */
    private String normalizeName(String text) {
        String cleaned = text == null ? "" : text.trim();
        String blank = LocaleStrings.getString(859).trim();
        return cleaned.equals(blank) ? null : cleaned;
    }

    private StringBuffer appendIfNotEmpty(StringBuffer selector, String value) {
        // Each part gets a trailing space; the caller's final trim removes the last one.
        return Utils.isNotBlank(value) ? selector.append(value.trim()).append(' ') : selector;
    }

    public void execute() {
        while (true) {
            // Reread on every pass, so new pages, deletions and syncs show in the next menu.
            GeoPoint[] routes = routeStore.getPoints(false, false);
            MenuItemSpec[] items = buildItems(routes, false);
            TileSource choice = container.createMenu(LocaleStrings.getString(848), items);
            Selection selectedProvider = choice.getProvider();
            if (selectedProvider.item == null) {
                break;
            }
            // Shifted for the leading entry: -1 is "new page" and routes.length is the trailing
            // sync entry.
            int routeIndex = selectedProvider.index - 1;
            if (routeIndex == -1) {
                persistStore(menuBuilder.createPage());
            } else if (routeIndex == routes.length) {
                container.runTask(612, new PointsSyncTask());
            } else {
                GeoPoint route = routes[routeIndex];
                handleRoute(route, routeIndex);
            }
        }
        // One more save after the user leaves the list.
        persistStore(routeStore);
    }

    /**
     * On an accepted name, adds the route to the store, saves and returns true. On cancel, puts
     * back the name read before the prompt and returns false. A null route returns false.
     */
    public boolean renameRoute(GeoPoint route) {
        if (route != null) {
            String oldName = route.getName();
            if (promptName(route, routeStore)) {
                routeStore.add(route);
                persistStore(routeStore);
                return true;
            }
            route.setName(oldName);
        }
        return false;
    }

    private boolean promptName(GeoPoint route, Collector routeStore) {
        // oldName stays fixed so the route may keep its current name; prevName fills the form with
        // the last rejected entry.
        String oldName = route.getName();
        String prevName = route.getName();
        while (true) {
            TextInput2 textInput = new TextInput2(865, prevName != null ? prevName : "", 50);
            Form2 screen = new Form2(textInput);
            boolean applyClicked = container.editForm(862, screen);
            if (!applyClicked) {
                return false;
            }
            String newName = textInput.getText2();
            // Rejected names show error 378 and the form opens again.
            if ((oldName != null && oldName.equals(newName)) || routeStore.isNameFree(newName)) {
                route.setName(newName);
                return true;
            }
            container.showError(378);
            prevName = newName;
        }
    }

    /**
     * Reaches the store through the MainController singleton and checks every stored route with
     * equals, so the result depends on GeoPoint.equals.
     */
    public static boolean isInList(GeoPoint route) {
        Collector routeStore = MainController.getInstance().getUserStore().getOptions();
        GeoPoint[] storedRoutes = routeStore.getPoints(false, false);
        for (int i = 0; i < storedRoutes.length; i++) {
            if (route.equals(storedRoutes[i])) {
                return true;
            }
        }
        return false;
    }
}
