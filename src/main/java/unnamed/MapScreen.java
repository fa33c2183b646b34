package unnamed;

/**
 * The map screen: the map canvas ({@link MapView4}) showing the map ({@link MapView2}) around a
 * camera. The trip menu opens it in one of its modes (0 map, 2 route, 3 search, 4 trip, 5 detail),
 * the main menu to browse the map or to show a place on it.
 */
public class MapScreen implements Task {
    private final MainController controller;
    private final Container container;
    private final MapView4 view;
    private final MapView2 map;
    private final MapCamera camera = new MapCamera();
    private GeoPoint2 destination;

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
                    container.getDisplayController().commandAction(container.cancelCommand, view.getDisplayable());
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
        try {
            this.container.show(this.view);
        } finally {
            this.map.pauseWorker();
        }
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
