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
    private volatile Task pendingTask;
    private final ZoomControl zoom;
    private final ProgressBar2 progress;
    private final MessageOverlay messages;
    private final PagedGrid2 menu;
    private final KeyBindings keys;
    private final MotionAnimator animator;
    private final MapIconBar icons;
    private final MapLegend legend;
    /** The guidance's panel: next manoeuvre, its distance, street and speed. */
    private final NavigationScreen guidance;
    /** The map follows the position along the route on the navigation screen (mode 2), not while browsing. */
    private final boolean follows;
    /** The GPS receiver's fixes set the icon bar's GPS state while the map is shown. */
    private final TripListener gpsState = new TripListener() {
        public void onUpdate(boolean filled, GeoPoint2 point, float accuracy, float speed, GpsDataSource source) {
            if (filled) {
                icons.markGpsTime();
            }
            icons.setGpsActive(filled);
            view.repaint();
        }

        public void onKey(int keyCode, GpsDataSource source) {
        }

        public void onText(String value, GpsDataSource source) {
        }

        public void onEvent(LocationFix2 locationFix) {
        }

        public void onProgress(float progress) {
        }
    };
    private ContactRecord poi;
    private int poiActions;
    private volatile StoredRecord poiDetails;
    /** Hands each position of the GPS receiver to the navigation and follows it along the route. */
    private final TripListener positions = new TripListener() {
        public void onUpdate(boolean filled, GeoPoint2 point, float course, float speed, GpsDataSource source) {
            if (filled) {
                NavigationController navigation = controller.getRouteController();
                GeoPoint2 target = new GeoPoint2();
                if (navigation.moveTarget(point, course, speed, target, false)) {
                    // the compass stays north-up; "Compass / Direction" on its second choice shows the course's arrow
                    icons.setCompassAngle(course);
                    icons.setDirectionEnabled(true);
                }
                guidance.updateSpeed(speed);
                if (follows && navigation.hasRoute()) {
                    camera.center.copyFrom(target.isValid() ? target : point);
                    // auto zoom steps towards the guidance's span, unless the user zoomed in the last seconds
                    if (zoom.isStale() && zoom.stepBy(guidance.getZoomSpan())) {
                        camera.scale = zoom.getLevel();
                    }
                    map.addTrack(camera);
                }
            }
        }

        public void onKey(int keyCode, GpsDataSource source) {
        }

        public void onText(String value, GpsDataSource source) {
        }

        public void onEvent(LocationFix2 locationFix) {
        }

        public void onProgress(float progress) {
        }
    };

    private MapScreen(MainController controller, byte mode) {
        this.controller = controller;
        this.container = controller.getCanvas();
        this.view = new MapView4(this.container, LocaleStrings.getString(609), LocaleStrings.getString(40), mode);
        this.map = new MapView2(this.view, controller.getRouteController());
        // the last child added is painted first: the map under its overlays
        this.menu = new PagedGrid2(this.view, LocaleStrings.getString(304));
        this.view.addChild(this.menu);
        this.messages = new MessageOverlay(this.view);
        this.view.addChild(this.messages);
        this.progress = new ProgressBar2(this.view);
        this.view.addChild(this.progress);
        this.zoom = new ZoomControl(this.view);
        this.view.addChild(this.zoom);
        this.legend = new MapLegend(this.view);
        this.legend.setSource(NavigationController.getRouteSource(controller.getRouteController()));
        this.view.addChild(this.legend);
        this.icons = new MapIconBar(this.view);
        this.icons.setViewMode(mode);
        this.view.addChild(this.icons);
        this.guidance = new NavigationScreen(this.view);
        this.view.addChild(this.guidance);
        this.follows = mode == 2;
        this.view.addChild(this.map);
        this.view.setFullScreen(controller.getUserStore().getPreferences().getBoolean("settings.other.full_screen", true));
        this.animator = new MotionAnimator(this);
        // the map's functions by KeyBindings.keyCodes index, as the key help (MainMenuScreen) gives them
        Hashtable menuSlots = new Hashtable();
        int[] menuOrder = new int[] {24, 27, 0, 9, 28, 35};
        for (int i = 0; i < menuOrder.length; i++) {
            menuSlots.put(new Integer(menuOrder[i]), new Integer(i));
        }
        this.keys = new KeyBindings(menuSlots);
        this.keys.bindKey(1, 0);
        this.keys.bindKey(4, 24);
        this.keys.bindKey(65539, 27);
        this.keys.bindKey(65543, 28);
        this.keys.bindKey(11, 13);
        this.keys.bindKey(2, 16);
        this.keys.bindKey(3, 1);
        this.keys.bindKey(9, 10);
        this.keys.bindKey(10, 11);
        this.keys.addKeyItem(9);
        this.keys.addKeyItem(35);
        this.camera.scale = controller.getInitialZoom();
        this.camera.flipped = controller.getUserStore().getPreferences().getBoolean("user.3d_view", true);
        this.zoom.setLevel(this.camera.scale);
        controller.getRouteController().centerOn(this.camera.center);
        this.view.setListener(new InputListener() {
            public void onKey(int code) {
                if (menu.isVisible()) {
                    onMenuKey(code);
                } else if (code == 23) {
                    // right soft key (Back) leaves the map
                    leave();
                } else if (code == 22) {
                    openMenu();
                } else if (code >= 12 && code <= 15) {
                    // arrows move the map by a quarter of the screen
                    int w = map.getWidth() / 4;
                    int h = map.getHeight() / 4;
                    animator.moveBy(code == 14 ? -w : code == 15 ? w : 0, code == 12 ? -h : code == 13 ? h : 0);
                } else {
                    Integer function = keys.getBoundKey(code);
                    if (function != null) {
                        run(function.intValue());
                    }
                }
            }

            public void onPress(int x, int y) {
                icons.hitAnyIcon(x, y);
            }

            public void onDrag(int x, int y) {
            }

            public void onRelease(int x, int y) {
                onIconTouched(x, y);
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

    private void onMenuKey(int code) {
        if (code == 23) {
            closeMenu();
        } else if (code == 12) {
            this.menu.moveUp();
        } else if (code == 13) {
            this.menu.moveDown();
        } else if (code == 14) {
            this.menu.selectPrevious();
        } else if (code == 15) {
            this.menu.selectNext();
        } else if (code == 16 || code == 22) {
            chooseMenuItem(this.menu.getSelectedIndex());
        } else if (code <= 9) {
            chooseMenuItem(this.menu.indexForKey(code));
        }
    }

    private void chooseMenuItem(int index) {
        if (index >= 0) {
            closeMenu();
            run(this.menu.getItemId(index));
        }
    }

    private void openMenu() {
        this.menu.setItems(this.keys.buildMenu(this.menu, false));
        this.menu.setVisible(true);
        this.view.repaint();
    }

    private void closeMenu() {
        this.menu.setVisible(false);
        this.view.repaint();
    }

    /**
     * Runs the map function of the given index of {@link KeyBindings#keyCodes}.
     */
    private void run(int function) {
        switch (KeyBindings.keyCodes[function]) {
        case 303:
            // the level is the span shown: zooming in takes the next smaller one
            this.zoom.zoomOut();
            zoomTo(this.zoom.getLevel());
            break;
        case 34:
            this.zoom.zoomIn();
            zoomTo(this.zoom.getLevel());
            break;
        case 306:
            this.controller.getRouteController().centerOn(this.camera.center);
            this.map.addTrack(this.camera);
            break;
        case 304:
            openMenu();
            break;
        case 311:
            this.view.toggleNightVision();
            break;
        case 310:
            // next instruction: the last prompt again
            this.controller.getRouteController().getMapState().notifyLast(this.controller.getSound());
            break;
        case 321:
            OptionsMenu.toggle3DView();
            this.camera.flipped = this.controller.getUserStore().getPreferences().getBoolean("user.3d_view", true);
            this.map.addTrack(this.camera);
            break;
        case 631:
            // trip info: the guidance panel steps through its rows
            this.guidance.restart();
            break;
        case 295:
            // the route description is a screen of its own: show it after leaving the map, show() comes back
            if (getTrack(this) != null) {
                this.pendingTask = new TimelineScreen(this.controller, getTrack(this), new TripInfoList());
                leave();
            }
            break;
        case 432:
            // the trip computer is a screen of its own, as the route description
            this.pendingTask = this.container.getScreenFactory().createWaitScreen();
            leave();
            break;
        case 796:
            leave();
            break;
        }
    }

    private void zoomTo(float level) {
        this.camera.scale = level;
        this.map.addTrack(this.camera);
    }

    /**
     * A touch on the icon bar: the view icon switches between the simple and the full bar.
     */
    private void onIconTouched(int x, int y) {
        if (this.icons.hitSlot0(x, y)) {
            this.icons.toggleSimpleView();
            this.controller.getUserStore().getPreferences().setBoolean("map.icon.state", this.icons.isSimpleView());
            this.view.repaint();
        }
    }

    /**
     * Shows the POI on the map and asks the server for its details, which open with the actions the flags ask for.
     */
    public static void showPoi(MainController controller, ContactRecord poi, int flags) {
        MapScreen screen = createMapScreen(controller, poi, true);
        screen.poi = poi;
        screen.poiActions = flags;
        screen.show();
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
        this.icons.setRouteActive(this.controller.getRouteController().hasRoute());
        this.icons.setNavigating(this.controller.getRouteController().hasNavigationState());
        this.controller.getConnectionManager().addListener(this.gpsState);
        if (this.poi != null) {
            this.controller.getRouteController().showPoi(this.controller.getUserStore().getTracker().buildView(this.poi));
        }
        this.controller.getRouteController().setBackground(false, this.guidance);
        this.controller.getRouteController().setMode(this.guidance, this.follows);
        // a stored route is planned again from here when auto re-routing allows it
        this.controller.getRouteController().checkAutoReroute();
        this.controller.getMapLayer().addListener(this.positions);
        try {
            Task task;
            do {
                this.container.show(this.view);
                task = this.pendingTask;
                this.pendingTask = null;
                if (task != null) {
                    task.execute();
                }
            } while (task != null);
        } finally {
            this.controller.getMapLayer().removeListener(this.positions);
            this.controller.getConnectionManager().removeListener(this.gpsState);
            this.controller.getRouteController().clearRoute();
            this.map.pauseWorker();
        }
        StoredRecord details = this.poiDetails;
        if (details != null) {
            this.poiDetails = null;
            this.container.getScreenFactory().createFileScreen(this.poi, details, this.poiActions).execute();
        }
        Action action = this.pendingAction;
        if (action != null) {
            this.pendingAction = null;
            throw new CfmException(action);
        }
    }

    public void setProgress(int value) {
        this.progress.setProgress(value);
    }

    public void setTotal(int total) {
        this.progress.setTotal(total);
    }

    public void showMessage(String message) {
        showAlert(LocaleStrings.getString(270), message, AlertType.INFO);
    }

    /**
     * The state of the map download, on the map's status line.
     */
    public void showError(String message) {
        this.messages.showIfIdle(message);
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
        this.progress.reset();
    }

    /**
     * The route was dropped: draw the map without it.
     */
    public void onStop() {
        this.icons.setRouteActive(false);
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
        this.icons.setRouteActive(true);
        this.controller.getRouteController().setMode(this.guidance, this.follows && tracker != null);
        this.controller.getRouteController().centerOn(this.camera.center);
        this.map.addTrack(this.camera);
    }

    /**
     * A POI's details have arrived: leave the map, show() opens them.
     */
    public void onSettings(Hashtable settings) {
        StoredRecord details = (StoredRecord) settings.get("POI_DESCRIPTION");
        if (details != null) {
            this.poiDetails = details;
            leave();
        }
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
