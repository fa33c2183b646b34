package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Picks places for the menus: from the results of a search, from the recent
 * destinations, from My points or from a given list; and shows a place with
 * the actions on it.
 */
public class MenuController {
    /** the actions offered on a place found by a search */
    private static final int PLACE_ACTIONS = 2943;

    private final MainController controller;
    private final Container container;

    public MenuController(MainController controller) {
        this.controller = controller;
        this.container = controller.getCanvas();
    }

    /**
     * Keeps the place first among the recent destinations.
     */
    public static void showPage(Container container, GeoPoint point) {
        RecentPointsStore recent = MainController.getInstance().getUserStore().getProfile();
        recent.addPoint(point);
        try {
            recent.save();
        } catch (SessionException e) {
            container.showError(e.getMessage(), e);
        }
    }

    /**
     * Searches the server for the query around the location.
     *
     * @return the places found, none if the search failed
     */
    private GeoPoint[] search(String query, LocationFix2 near) {
        SearchRequest request = new SearchRequest(query, near != null ? near
                : this.controller.getConnectionManager().getBestLocation(), false);
        Vector points = new Vector();
        if (this.container.runTask(566, request)) {
            SerializableList found = request.getResponse();
            for (int i = 0; found != null && i < found.size(); i++) {
                for (CursorBase cursor = found.getItem(i).getHandler(); cursor.hasMore(); cursor.advance()) {
                    points.addElement(cursor.getPoint());
                }
            }
        }
        GeoPoint[] result = new GeoPoint[points.size()];
        points.copyInto(result);
        return result;
    }

    /**
     * @return the place chosen from the list, null if none was
     */
    private GeoPoint pickFrom(String title, GeoPoint[] points) {
        MenuItemSpec[] items = new MenuItemSpec[points.length];
        for (int i = 0; i < points.length; i++) {
            items[i] = ComponentFactory.create(points[i].getDisplayName(), points[i]);
        }
        MenuItemSpec chosen = this.container.createMenu(title, items).getProvider().item;
        return chosen != null ? (GeoPoint) chosen.getData() : null;
    }

    /**
     * Asks for the text to search, or for a place picked from the form's auto-complete list.
     *
     * @return the text or the place picked, null if the user cancelled
     */
    private Object askQuery(String title) {
        TextInputScreen form = new TextInputScreen(this.controller, title, "",
                this.controller.getUserStore().getSensors().createDictionary(), null);
        while (true) {
            Command result = form.resolve(this.container.show(new ScreenEntry(form)));
            if (form.isDefault(result)) {
                return form.getConfig() != null ? (Object) form.getConfig() : form.getName();
            }
            if (form.isEnabled(result)) {
                return null;
            }
            // the category button: a search for places of the POI category picked
            Integer id = form.canHandle(result) ? new TrackSelectionScreen(this.controller).pickTrack(true) : null;
            if (id != null && id.intValue() == 0) { // All categories: the typed text, in every category
                if (form.getUrl().length() > 0) {
                    return form.getUrl();
                }
                this.container.showInfo(560); // the form's own notice of an empty text
            }
            if (id != null && id.intValue() != 0) {
                CategorySettings categories = this.controller.getUserStore().getTracker();
                int n = id.intValue();
                return (n > 0 ? new PlaceholderTag(categories.getCategoryName(n), null, "cat")
                        : new PlaceholderTag(categories.getItemName(-n), null, "sub")).format(form.getUrl());
            }
        }
    }

    /**
     * Searches for the query and lets the user choose one of the places found.
     */
    public GeoPoint pickPageNamed(String title, String query, LocationFix2 near) {
        return pickFrom(title, search(query, near));
    }

    /**
     * Searches for the query and shows each place the user chooses from the results.
     */
    public void showPageNamed(String title, String query, LocationFix2 near) {
        GeoPoint[] found = search(query, near);
        GeoPoint point;
        while ((point = pickFrom(title, found)) != null) {
            showResult(point, PLACE_ACTIONS);
        }
    }

    /**
     * Shows the place with the actions the flags ask for; a POI with its details from the server.
     */
    public void showResult(GeoPoint point, int flags) {
        if (point instanceof ContactRecord) {
            MapScreen.showPoi(this.controller, (ContactRecord) point, flags);
            return;
        }
        this.container.getScreenFactory().createResultScreen(point, point.getDescription(), flags).execute();
    }

    /**
     * Lets the user choose one of the given places, or with none given one of
     * the recent destinations that are not in the filter.
     */
    public GeoPoint chooseAmong(String title, GeoPoint[] points, Filter filter) {
        if (points == null) {
            points = this.controller.getUserStore().getProfile()
                    .excludeKnown(filter != null ? filter.getItems() : new GeoPoint[0]);
        }
        return pickFrom(title, points);
    }

    /**
     * Lets the user choose one of My points that are not in the filter.
     */
    public GeoPoint pickFromHistory(String title, Filter filter) {
        GeoPoint[] points = this.controller.getUserStore().getOptions().getPoints(false);
        Vector kept = new Vector();
        for (int i = 0; i < points.length; i++) {
            if (filter == null || !filter.containsItem(points[i])) {
                kept.addElement(points[i]);
            }
        }
        GeoPoint[] result = new GeoPoint[kept.size()];
        kept.copyInto(result);
        return pickFrom(title, result);
    }

    public GeoPoint pickPageWithFilter(String title, Filter filter) {
        return pickFrom(title, filter.getItems());
    }

    /**
     * Lets the user choose one of My points or of the other recent destinations.
     */
    public GeoPoint pickPage(String title) {
        AppCore store = this.controller.getUserStore();
        GeoPoint[] saved = store.getOptions().getPoints(false);
        GeoPoint[] recent = store.getProfile().excludeKnown(saved);
        GeoPoint[] points = new GeoPoint[saved.length + recent.length];
        System.arraycopy(saved, 0, points, 0, saved.length);
        System.arraycopy(recent, 0, points, saved.length, recent.length);
        return pickFrom(title, points);
    }

    /**
     * Searches for a place and adds the one chosen to My points.
     *
     * @return My points
     */
    public Collector createPage() {
        Collector points = this.controller.getUserStore().getOptions();
        String title = LocaleStrings.getString(866);
        Object query = askQuery(title);
        if (query != null) {
            GeoPoint point;
            // a place picked from the popup is added as a place of its own: a stored point keeps its name
            if (query instanceof ContactRecord) {
                point = (GeoPoint) ((ContactRecord) query).copy();
            } else if (query instanceof GeoPoint) {
                point = new GeoPoint(((GeoPoint) query).getName());
                point.copyFrom((GeoPoint) query);
            } else {
                point = pickPageNamed(title, (String) query, this.controller.getConnectionManager().getLocation());
            }
            if (point != null) {
                points.add(point);
            }
        }
        return points;
    }

    /**
     * The search of the main menu: asks for the text, searches around the
     * current position and shows the places found.
     */
    public void drainPages() {
        String title = LocaleStrings.getString(775);
        Object query = askQuery(title);
        if (query instanceof GeoPoint) {
            showResult((GeoPoint) query, PLACE_ACTIONS);
        } else if (query != null) {
            showPageNamed(title, (String) query, this.controller.getConnectionManager().getLocation());
        }
    }
}
