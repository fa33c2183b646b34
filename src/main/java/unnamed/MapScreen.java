package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * The map screen: the map canvas ({@link MapView4}) showing the map ({@link MapView2}) around a
 * camera. The trip menu opens it in one of its modes (0 map, 2 route, 3 search, 4 trip, 5 detail),
 * the main menu to browse the map or to show a place on it.
 */
public class MapScreen implements Task, ViewListener {
    private final MainController controller;
    private final Container container;
    private final MapView4 view;
    private final MapView2 map;
    private final MapCamera camera = new MapCamera();
    private GeoPoint2 destination;
    private volatile Action pendingAction;

    private MapScreen(MainController controller, byte mode) {
        this.controller = controller;
        this.container = controller.getCanvas();
        this.view = new MapView4(this.container, LocaleStrings.getString(609), LocaleStrings.getString(40), mode);
        this.map = new MapView2(this.view, controller.getRouteController());
        this.view.addChild(this.map);
        this.camera.scale = controller.getInitialZoom();
        controller.getRouteController().centerOn(this.camera.center);
        this.view.setListener(new InputListener() {
            public void onKey(int code) {
                // right soft key (Back) leaves the map
                if (code == 23) {
                    leave();
                }
            }

            public void onPress(int x, int y) {
            }

            public void onDrag(int x, int y) {
            }

            public void onRelease(int x, int y) {
            }

            public void onScale(double factor) {
            }
        });
    }

    public static MapScreen createMapScreen(MainController controller) {
        return new MapScreen(controller, (byte) 0);
    }

    public static MapScreen createRouteScreen(MainController controller) {
        return new MapScreen(controller, (byte) 2);
    }

    public static MapScreen createSearchScreen(MainController controller) {
        return new MapScreen(controller, (byte) 3);
    }

    public static MapScreen createTripScreen(MainController controller) {
        return new MapScreen(controller, (byte) 4);
    }

    public static MapScreen createDetailScreen(MainController controller) {
        return new MapScreen(controller, (byte) 5);
    }

    /**
     * Shows the map around the given place, or around the route or the last position for none.
     */
    public static MapScreen createMapScreen(MainController controller, GeoPoint place) {
        MapScreen screen = createMapScreen(controller, place, false);
        screen.show();
        return screen;
    }

    /**
     * Creates the map screen around the given place; a marked place is also shown as the destination.
     */
    public static MapScreen createMapScreen(MainController controller, GeoPoint place, boolean marked) {
        MapScreen screen = new MapScreen(controller, (byte) 0);
        if (place != null) {
            screen.camera.center.copyFrom(new GeoPoint2(place));
            if (marked) {
                screen.setDestination(place);
            }
        }
        return screen;
    }

    /**
     * Shows the place on the map.
     */
    public static void viewListFor(MainController controller, GeoPoint place) {
        createMapScreen(controller, place, true).show();
    }

    public void setDestination(GeoPoint destination) {
        this.destination = destination != null ? new GeoPoint2(destination) : null;
    }

    public void execute() {
        show();
    }

    /**
     * Shows the map until the screen is left.
     */
    public void show() {
        this.map.addTrack(this.camera);
        this.map.setDestination(this.destination);
        this.map.resumeWorker();
        this.controller.getRouteController().setView(this);
        try {
            this.container.show(this.view);
        } finally {
            this.controller.getRouteController().clearRoute();
            this.map.pauseWorker();
        }
        Action action = this.pendingAction;
        if (action != null) {
            this.pendingAction = null;
            throw new CfmException(action);
        }
    }

    public void setProgress(int value) {
    }

    public void setTotal(int total) {
    }

    public void showMessage(String message) {
        showAlert(LocaleStrings.getString(270), message, AlertType.INFO);
    }

    /**
     * The state of the map download (the map view has no status line to show it in).
     */
    public void showError(String message) {
    }

    public void showWarning(String message) {
        showAlert(LocaleStrings.getString(146), message, AlertType.WARNING);
    }

    private void showAlert(String title, String message, AlertType type) {
        if (message != null && message.length() > 0) {
            Alert alert = new Alert(title, message, null, type);
            this.container.getDisplayController().pushScreen(alert, (byte) 127);
        }
    }

    public void hide() {
    }

    /**
     * The route was dropped: draw the map without it.
     */
    public void onStop() {
        this.map.refresh();
    }

    /**
     * Map tiles have arrived: draw the map anew.
     */
    public void onRoute(RouteTracker tracker) {
        this.map.refresh();
    }

    /**
     * A route has arrived: show the map around it.
     */
    public void onSearch(SegmentView route, ItemDispatcher dispatcher, RouteTracker2 tracker) {
        this.controller.getRouteController().centerOn(this.camera.center);
        this.map.addTrack(this.camera);
    }

    public void onSettings(Hashtable settings) {
        this.map.refresh();
    }

    public void onRefresh() {
        this.map.refresh();
    }

    /**
     * The server asked for an action: leave the map, show() hands it on.
     */
    public void onError(Action action) {
        this.pendingAction = action;
        leave();
    }

    /**
     * Ends show(), as the map's Back does.
     */
    private void leave() {
        this.container.getDisplayController().commandAction(this.container.cancelCommand, this.view.getDisplayable());
    }

    public void onStart() {
        this.map.refresh();
    }

    public void onResult(RouteResult result) {
        this.map.refresh();
    }

    static MapModel getTrack(MapScreen screen) {
        return screen.controller.getRouteController().getActiveRoute();
    }

    static Container getHostContainer(MapScreen screen) {
        return screen.container;
    }

    static Container getContainer(MapScreen screen) {
        return screen.container;
    }

    static MainController getState(MapScreen screen) {
        return screen.controller;
    }

    /**
     * @return the distance in pixels between the two screen points
     */
    static double distanceBetween(MapScreen screen, int x1, int y1, int x2, int y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    static MapView2 getMapView(MapScreen screen) {
        return screen.map;
    }

    static MapRenderThread getMapRenderer(MapScreen screen) {
        return screen.map.getWorker();
    }

    /**
     * Moves the camera by the given pixels at the given scale and hands it to the map.
     */
    static void scrollBy(MapScreen screen, int x, int y, float zoom) {
        screen.camera.scale = zoom;
        screen.camera.fillTransform(screen.map.getWidth(), screen.map.getHeight(), x, y);
        screen.map.addTrack(screen.camera);
    }

    static float getZoomLevel(MapScreen screen) {
        return screen.camera.scale;
    }

    /**
     * The map has stopped moving: draw it anew.
     */
    static void notifyFinished(MapScreen screen) {
        screen.map.refresh();
    }
}
