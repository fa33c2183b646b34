/*
 * Coordinates route calculation, map tile loading and position tracking for the navigation screen.
 * Work is queued as background tasks on the MapWorker; their outcomes return through the
 * TaskListener callbacks and are reported to the current ViewListener. Snapshot requests are
 * debounced: a single pendingTask waits until the timer fires after 750 ms. stateLock guards the
 * route tracker fields, while activeRoute is cleared under the ReentrantMonitor. The package-level
 * static accessors at the end let callback objects such as TripCallback and MapCallback read and
 * update this private state.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

public class NavigationController implements Viewport, StateCheck, TaskListener, Timed {

    /**
     * Guards routeInfo, routeTracker, routeType, routeContext and activeMode, which are replaced
     * together when a route is applied or reset.
     */
    private final Object stateLock = new Object();
    private final MapTileCache tileCache;
    private final RequestThrottle tracker;
    private final AlertTracker alertTracker;
    private final ActionSequencer trackSet;
    private final MapWorker mapWorker;

    /**
     * Volatile and read without a lock; methods copy it into a local first so a concurrent reset
     * cannot null it between the check and the use.
     */
    private volatile MapModel activeRoute;
    private volatile boolean trackingEnabled;
    private boolean paused;
    private volatile ViewListener view;
    /**
     * At most one snapshot task waits here for the timer. onTimeout enqueues it, and setPosition
     * drops it while paused at close zoom.
     */
    private volatile BackgroundTask2 pendingTask;
    private volatile MapModel pendingRoute;
    private final PrefStore settings;
    /**
     * Starts at 1 so setProgress never divides by zero before prepareTask has sized the first
     * batch.
     */
    private int tileBatchSize = 1;
    private int tilesDone;
    private int progressMax;
    private RouteTracker2 routeTracker;
    private SegmentView routeInfo;
    private ScreenContext routeContext;
    private final WaypointStore navigationState;
    /**
     * -1 means no zoom set yet; that is below 10, so no pending route is shown, and below 21, so
     * tile lookups run.
     */
    private float zoom = -1f;
    private GeoPoint2 currentPosition;
    /**
     * Cleared whenever the position moves and set again only by setZoom. While false,
     * scheduleRecalc enqueues at once instead of debouncing.
     */
    private volatile boolean positionStable = true;
    private PropertySet pendingOptions;
    private PropertySet savedOptions;
    private final ReentrantMonitor monitor;
    private ResultFuture routeResult;
    private final SegmentStore mapConfig;
    private volatile Byte routeType;
    private boolean routingEnabled = true;
    private final MapListener routeListener = new TripCallback(this);
    private final MapListener tileListener = new MapCallback(this);
    private final MapListener backgroundMapListener = new ReloadCallback(this);
    /**
     * Fallback tracker used when no route tracker exists or the controller is paused; activeMode
     * is always this, routeTracker, or null.
     */
    private final RouteTracker defaultMode;
    private RouteTracker activeMode;
    private boolean active;

    /**
     * Reads the user's rerouting preferences into the throttle, so later preference changes are
     * not seen until a new controller is built.
     */
    public NavigationController(WaypointStore trip, MainController gui) {
        settings = gui.getUserStore().getPreferences();
        monitor = new ReentrantMonitor("MapMutex");
        tileCache = new MapTileCache();
        tracker = new RequestThrottle(false, gui.getRegistration());
        tracker.setAllowed(settings.getBoolean("user.autorerouting_enabled", true));
        tracker.setForced(settings.getBoolean("user.european_autorerouting_enabled", false));
        mapWorker = new MapWorker(this, gui.getStorage());
        this.navigationState = trip;
        alertTracker = new AlertTracker();
        trackSet = new ActionSequencer(this);
        mapConfig = gui.getUserStore().getMainScreen();
        defaultMode = new RouteTracker(this, mapConfig);
    }

    /**
     * Replaces all route state under stateLock. The view first gets the default tracker through
     * onRoute, then onSearch with the route tracker, or null while paused.
     */
    private void applyRoute(MapModel route, NavigationHistory history) {
        synchronized (stateLock) {
            navigationState.setWaypoints(history);

            routeInfo = route.getSource();
            // Warning options are re-read from settings each time a route is applied.
            routeTracker = new RouteTracker2(routeInfo, this, mapConfig, trackSet, settings.getBoolean("user.dangerous_places_warn", true), settings.getBoolean("user.radars_warn", true), settings.getBoolean("user.road_control_warn", true));
            routeType = routeInfo.getType();
            routeContext = route.getSession();
            RouteTracker mode = paused ? defaultMode : routeTracker;
            trackSet.setLevel(routeInfo.getRowCount());

            ViewListener viewListener = view;
            if (viewListener != null) {
                viewListener.onRoute(defaultMode);
                tracker.toggleOverride();
                viewListener.onSearch(routeInfo, routeContext.getSecond(), mode instanceof RouteTracker2 ? (RouteTracker2)mode : null);
            }
        }
    }


    /**
     * Ready when no route is loaded or the loaded route has type 1, and position sending is
     * enabled (the default is true).
     */
    public boolean isReady() {
        Byte _routeType = routeType;
        return (_routeType == null || _routeType.byteValue() == 1) && settings.getBoolean("user.position_sending", true);
    }

    public void lock() {
        monitor.lock();
    }

    /**
     * Rebuilds entries from scratch; the returned flag starts as cacheOnly and is cleared only if
     * cached tiles cannot be resolved. Example: zoom 12, cacheOnly false and no active route gives
     * a tile lookup; if resolve succeeds, the pending route is hidden; if it fails, a
     * recalculation is scheduled. The active route is inserted last at index 0, so it ends up
     * ahead of the pending route.
     */
    public boolean fillRoutes(BoundingBox prev, BoundingBox next, boolean cacheOnly, Vector entries) {
        entries.removeAllElements();
        boolean showPendingRoute = zoom >= 10;
        boolean success = cacheOnly;
        MapModel activeRoute = this.activeRoute;

        tileCache.setRegion(prev, next);
        if ((cacheOnly || activeRoute == null) && isZoomedOut()) {
            TileKey[] keys = tileCache.pendingTiles(false);

            if (keys != null) {
                if (tileCache.resolve(keys, entries))
                    showPendingRoute = false;
                else {
                    success = false;
                    scheduleRecalc();
                }
            }
        }
        if (showPendingRoute) {
            MapModel m = pendingRoute;

            if (m != null)
                entries.insertElementAt(new LocationContext(m, null, null), 0);
        }
        if (activeRoute != null)
            entries.insertElementAt(new LocationContext(activeRoute, null, null), 0);

        return success;
    }

    public boolean hasRoute() {
        return activeRoute != null;
    }

    public SegmentView getRouteInfo() {
        return activeRoute != null ? activeRoute.getSource() : null;
    }

    public MapModel getActiveRoute() {
        return activeRoute;
    }

    public void unlock() {
        monitor.unlock();
    }

    /**
     * A max of -1 is forwarded unchanged; any other max is stored and the view is switched to a
     * 0–100 scale only at the start of a batch (tilesDone 0).
     */
    public void setTotal(int max) {
        ProgressListener p = view;

        if (p != null) {
            if (max == -1)
                p.setTotal(max);
            else {
                progressMax = max;
                if (tilesDone == 0)
                    p.setTotal(100);
            }
        }
    }

    public void setProgress(int v) {
        ProgressListener p = view;

        if (p != null) {
            // Overall percent across the tile batch. Example: batch of 4, 1 tile done, v 50 of
            // progressMax 100 gives 100*1.5 = 150, then 150/4 = 37. Values outside 0..100 are
            // dropped.
            int value = (int)(100 * (tilesDone + (double)v / progressMax)) / tileBatchSize;

            if (value >= 0 && value <= 100)
                p.setProgress(value);
        }
    }

    public void setStatus(String msg) {
        ProgressListener2 p = view;

        if (p != null)
            p.showError(msg);
    }

    /**
     * Messages are shown through the view's error display.
     */
    public void setMessage(String s) {
        setStatus(s);
    }

    public void notifyDone() {
        ProgressListener2 p = view;

        if (p != null)
            p.hide();
    }

    /**
     * Only snapshot tasks at zoom below 21 are gated. They receive up to 5 pending tiles and reset
     * the batch counters, and false is returned when no tile is pending.
     */
    public boolean prepareTask(BackgroundTask2 task) {
        if ((task instanceof SnapshotSyncTask) && isZoomedOut()) {
            TileKey[] keys = null;
            TileKey[] tiles = tileCache.pendingTiles(true);

            if (tiles != null) {
                if(tiles.length > 5) {
                    TileKey[] request = new TileKey[5];

                    System.arraycopy(tiles, 0, request, 0, request.length);
                    tiles = request;
                }
                if(tiles.length > 0) {
                    tileBatchSize = tiles.length;
                    tilesDone = 0;
                    keys = tiles;
                }
            }

            if (keys != null) {
                ((SnapshotSyncTask)task).setSnapshot(keys);
                return true;
            }
            else
                return false;
        }
        return true;
    }

    /**
     * When process is false the view is only hidden. Otherwise the reaction depends on the task
     * type, and tasks of any other type are ignored.
     */
    public void onTaskFinished(BackgroundTask2 task, boolean process) {
        ViewListener canvas = view;

        if (!process) {
            if (canvas != null)
                canvas.hide();
            return;
        }
        else if (task instanceof TripMessage || task instanceof SecureDataLoader) {
            if (canvas != null)
                canvas.hide();
        }
        else if (task instanceof DataSendTask) {
            if (canvas != null)
                canvas.hide();
        }
        else if (task instanceof SettingsSender) {
            if (canvas != null) {
                canvas.hide();
                canvas.showMessage(LocaleStrings.getString(536));
            }
        }
        else if (task instanceof RequestTask) {
            if (canvas != null) {
                // A missing response still opens the settings view, just without the
                // POI_DESCRIPTION entry.
                Hashtable params = new Hashtable();
                StoredRecord result = ((RequestTask)task).getResponse();

                if (result != null)
                    params.put("POI_DESCRIPTION", result);
                canvas.hide();
                canvas.onSettings(params);
            }
        }
        else if (task instanceof SearchRequest && canvas != null) {
            Hashtable params = new Hashtable();
            SerializableList geocodingResult = ((SearchRequest)task).getResponse();

            if (geocodingResult != null)
                params.put("GEOCODING_RESULT", geocodingResult);
            canvas.hide();
            canvas.onSettings(params);
        }
    }

    /**
     * An OutOfMemoryError cause empties the tile cache even with no view attached. Warnings are
     * always shown for trip tasks; for other tasks they are suppressed when the message equals
     * localized string 154 or 294.
     */
    public void onTaskError(BackgroundTask2 task, ChainedException error) {
        String target;

        if (error.getCause() instanceof OutOfMemoryError)
            tileCache.clearAll();

        ViewListener canvas = view;
        if (canvas != null) {
            target = error.getMessage();
            if ((task instanceof TripMessage) || (!target.equals(LocaleStrings.getString(154)) && !target.equals(LocaleStrings.getString(294))))
                canvas.showWarning(target);
            if (error instanceof TaggedReference)
                canvas.onError(((TaggedReference)error).getTarget());
        }
    }

    /**
     * An OutOfMemoryError frees the tile cache and warns the user. For any other throwable the
     * stack trace is printed only when a view is attached, and a failed DataSendTask asks the view
     * to refresh.
     */
    public void onTaskFailure(BackgroundTask2 task, Throwable t) {
        ViewListener canvas = view;

        if (t instanceof OutOfMemoryError) {
            tileCache.clearAll();
            if (canvas != null)
                canvas.showWarning(LocaleStrings.getString(538));
        }
        else if (canvas != null) {
            t.printStackTrace();
            if (task instanceof DataSendTask)
                canvas.onRefresh();
        }
    }

    public RequestThrottle getTracker() {
        return tracker;
    }

    /**
     * Ignores an unchanged zoom unless forced; marks the position stable and restarts the debounce
     * timer if a task is waiting.
     */
    public void setZoom(float z, boolean forceUpdate) {
        if (zoom != z || forceUpdate) {
            zoom = z;

            positionStable = true;
            if (pendingTask != null)
                registerListener();
        }
    }

    private NavigationHistory getNavigationState() {
        return navigationState.getWaypoints();
    }

    /**
     * Returns the cache scale for a ready active route, the screen-fitted extent of its bounding
     * box while it is loading, the pending route's longer side in km, or 1000 when no route
     * exists.
     */
    public float getScale() {
        MapModel route = activeRoute;
        if (route != null) {
            if (route.isReady())
                return tileCache.scaleOf(route);
            else
                return computeScale(route.getStoreIndex());
        }
        else {
            route = pendingRoute;
            if (route != null)
                return computeDistance(route.getStoreIndex());
            else
                return 1000;
        }
    }

    /**
     * Fits the box to the screen's aspect ratio with a 12.5% margin. Example: 0.4 by 0.2 on a
     * 240x320 screen has aspect 1.33; 0.4/0.2 = 2 > 1.33, so extent = 0.4 and the result is 0.45.
     */
    private float computeScale(BoundingBox boundingBox) {
        float extent;
        Displayable current = MainController.getInstance().getDisplayHandle().getCurrent();
        float width = (float)boundingBox.getWidthLon();
        float height = (float)boundingBox.getHeightLat();
        float aspect = current.getHeight() / (float)current.getWidth();
        if (width / height > aspect)
            extent = width;
        else
            extent = aspect * height;

        return extent * 1.125f;
    }

    public void clearPendingRoute() {
        pendingRoute = null;
    }

    public boolean hasPendingRoute() {
        return pendingRoute != null;
    }

    public void setBounds(BoundingBox prev, BoundingBox next) {
        tileCache.setRegion(prev, next);
        scheduleRecalc();
    }

    /**
     * Debounces only while the position is stable and nothing is pending; otherwise the new
     * snapshot task is queued immediately.
     */
    private void scheduleRecalc() {
        BackgroundTask2 task = new SnapshotSyncTask(tileListener);

        if (positionStable && pendingTask == null) {
            pendingTask = task;
            registerListener();
        }
        else
            mapWorker.enqueue(task);
    }

    /**
     * Stores the paused flag and position source. On returning to the foreground with a route, it
     * recreates the route tracker if a reset cleared it and republishes the route to the view.
     */
    public void setBackground(boolean p, TrackController set) {
        this.paused = p;
        trackSet.setTarget(set);

        ViewListener viewListener = view;
        if (viewListener != null) {
            synchronized (stateLock) {
                if (!p && routeInfo != null) {
                    if (routeTracker == null)
                        routeTracker = new RouteTracker2(routeInfo, this, mapConfig, trackSet, settings.getBoolean("user.dangerous_places_warn", true), settings.getBoolean("user.radars_warn", true), settings.getBoolean("user.road_control_warn", true));

                    trackSet.setLevel(routeInfo.getRowCount());
                    viewListener.onSearch(routeInfo, routeContext.getSecond(), routeTracker);
                    tracker.toggleOverride();
                }
            }
        }
    }

    public void onPositionUpdate(MapCamera state) {
        setPosition(state.center);
    }

    /**
     * While paused at zoom 21 or closer, a waiting snapshot task is dropped and its timer
     * cancelled.
     */
    public void setPosition(GeoPoint2 current) {
        setLastPosition(current);
        if (paused && !isZoomedOut()) {
            pendingTask = null;
            unregisterListener();
        }
    }

    private boolean isZoomedOut() {
        return zoom < 21;
    }

    /**
     * null forgets the position. A differing fix is copied into the existing instance and marks
     * the position unstable; the first fix is copied into a new object, also unstable.
     */
    public void setLastPosition(GeoPoint2 current) {
        if (current == null)
            currentPosition = null;
        else if (currentPosition != null) {
            if (!currentPosition.equals(current))
                positionStable = false;
            currentPosition.copyFrom(current);
        }
        else {
            positionStable = false;
            currentPosition = new GeoPoint2(current);
        }
    }

    public boolean hasNavigationState() {
        return navigationState.getWaypoints() != null;
    }

    public boolean startNavigationFrom(int track) {
        return startNavigation(track, null);
    }

    /**
     * Works on a copy of the saved waypoints with a default marker appended, so the stored history
     * is not extended; returns false if routing is disabled or no waypoints exist.
     */
    public boolean startNavigation(int track, GpsDataSource ref) {
        if (routingEnabled && hasNavigationState()) {
            NavigationHistory history = getNavigationState();
            NavigationHistory copy = new NavigationHistory(history);

            copy.addMarker(MessageFactory.createDefault());
            navigationState.resetDates();
            startRouteWith(copy, track, ref, true);
            return true;
        }
        else
            return false;
    }

    /**
     * Returns true both when a reroute was started and when a tile load is already running; in the
     * latter case the throttle is not consulted.
     */
    public boolean checkTrackDeviation(double range, GeoPoint2 point) {
        if (!mapWorker.isLoadingTile() && tracker.accepts(range, point)) {
            startNavigationFrom(0);
            return true;
        }
        else if (mapWorker.isLoadingTile())
            return true;
        else
            return false;
    }

    /**
     * If tile loading was cancelled, the throttle is forced on.
     */
    public boolean tryStop() {
        if (mapWorker.cancelTiles()) {
            tracker.forceOn();
            return true;
        }
        else
            return false;
    }

    public void clearTasks() {
        mapWorker.cancelAll();
    }

    /**
     * Tracking is requested only when the controller is not paused.
     */
    public void startRoute(NavigationHistory history, int pass) {
        navigationState.setWaypoints(history);
        startRouteCalc(history, pass, !paused);
    }

    private void startRouteCalc(NavigationHistory history, int pass, boolean recalc) {
        startRouteWith(history, pass, null, recalc);
    }

    /**
     * A TypeCodeEntry destination stands for the current position. It is filled from the locator
     * (default: the connection manager's), together with its course; without a fix, a warning is
     * shown and no task is queued.
     */
    private void startRouteWith(NavigationHistory history, int pass, GpsDataSource ref, boolean recalc) {
        TripMessage task;
        GeoPoint destination = history.current();
        GeoPoint2 position;
        float course = Float.NaN;

        if (destination instanceof TypeCodeEntry) {
            position = new GeoPoint2();
            if (ref == null) {
                MainController gui = MainController.getInstance();
                ref = gui.getConnectionManager().getLocator();
            }

            course = ref.getCourse();
            if (!ref.getCurrentLocation(position)) {
                ProgressListener2 p = view;

                if (p != null)
                    p.showWarning(LocaleStrings.getString(918));
                return;
            }
            else if (history.isLocked())
                destination.setFromLatLon(position);
            else
                history.replaceItem(destination, new GeoPoint(position));
        }
        trackingEnabled = recalc;
        task = new SettingsLoader(history, course, pass, routeListener, trackingEnabled);
        // Any options set through setPendingOptions travel with every route calculation until they
        // are replaced.
        task.setSensorData(pendingOptions);
        mapWorker.enqueue(task);
    }

    public void enqueueTask(BackgroundTask2 task) {
        if (task != null)
            mapWorker.enqueue(task);
    }


    public void showPoi(Placemark placemark) {
        BackgroundTask2 task = new RequestTask(placemark);

        mapWorker.enqueue(task);
    }

    public void reverseGeocode(GeoPoint2 point) {
        BackgroundTask2 task = new SearchRequest(null, point, false);

        mapWorker.enqueue(task);
    }

    /**
     * Requests again only when no route is loaded or the tracking mode changed; reset first clears
     * the old route and stops the view.
     */
    public void requestRoute(String region) {
        BackgroundTask2 task;
        boolean tracking = !paused;

        if (activeRoute == null || trackingEnabled != tracking) {
            trackingEnabled = tracking;
            reset();
            task = new DataSendTask(region, routeListener, getNavigationState(), trackingEnabled);
            mapWorker.enqueue(task);
        }
    }

    public void enqueueMapLoad() {
        mapWorker.enqueue(createBgMapTask());
    }

    public DataSendTask createBgMapTask() {
        // Background map loads carry no waypoint history.
        BackgroundTask2 task = new DataSendTask("nx.bgmap.0", backgroundMapListener, null);

        return (DataSendTask)task;
    }

    /**
     * Fills point in place: the active route's center, else the last known location, falling back
     * to the initial position when that is invalid.
     */
    public void centerOn(GeoPoint2 point) {
        MapModel route = activeRoute;

        if (route != null)
            route.getStoreIndex().getCenter(point);
        else {
            MainController gui = MainController.getInstance();

            point.copyFrom(gui.getConnectionManager().getLastKnownLocation());
            if (!point.isValid())
                gui.applyInitialPosition(point);
        }
    }

    public void setView(ViewListener viewListener) {
        this.view = viewListener;
    }

    /**
     * Measures the longer side of the box in km: along the minimum-longitude meridian when the box
     * is taller than wide, otherwise along the minimum latitude.
     */
    private static float computeDistance(BoundingBox boundingBox) {
        float distance = 0;

        if (boundingBox.getHeightLat() > boundingBox.getWidthLon())
            distance = (float)GeoUtils.distanceKm(boundingBox.getMinLat(), boundingBox.getMinLon(), boundingBox.getMaxLat(), boundingBox.getMinLon());
        else
            distance = (float)GeoUtils.distanceKm(boundingBox.getMinLat(), boundingBox.getMinLon(), boundingBox.getMinLat(), boundingBox.getMaxLon());
        return distance;
    }


    public AlertTracker getMapState() {
        return alertTracker;
    }

    /**
     * Returns false when no tracker is active. A route tracker that is not the active one is still
     * fed the position, without a target, unless self is set.
     */
    public boolean moveTarget(GeoPoint2 point, float heading, float speed, GeoPoint2 target, boolean self) {
        synchronized (stateLock) {
            if (activeMode != null) {
                activeMode.update(point, heading, speed, target);
                if (routeTracker != null && activeMode != routeTracker && !self)
                    routeTracker.update(point, heading, speed, null);
                return true;
            }
            else
                return false;
        }
    }

    /**
     * Switches to the default tracker but keeps the current listener attached; does nothing if no
     * mode is active.
     */
    public void resetMode() {
        synchronized (stateLock) {
            if (activeMode != null) {
                AlertListener listener = activeMode.getListener();

                activeMode = defaultMode;
                activeMode.setListener(listener);
            }
        }
    }


    /**
     * Route fields are cleared under stateLock, then activeRoute under the monitor; the view is
     * notified only after both locks are released.
     */
    public void reset() {
        synchronized (stateLock) {
            activeMode = null;
            routeInfo = null;
            routeType = null;
            routeContext = null;
            routeTracker = null;
        }
        monitor.lock();
        try {
            activeRoute = null;
        }
        finally {
            monitor.unlock();
        }

        ViewListener s = this.view;

        if (s != null)
            s.onStop();
    }


    public void shutdown() {
        reset();
        tracker.clearOverride();
    }

    public ViewListener getView() {
        return view;
    }

    public GeoPoint2 getCurrentPosition() {
        if (hasNavigationState())
            return new GeoPoint2(getNavigationState().current());
        else
            return null;
    }

    /**
     * Moves the history cursor before reading, so this call changes navigation state.
     */
    public String getRouteDescription() {
        NavigationHistory history = getNavigationState();

        history.moveCursor(true, true);
        return history.getLast().getName();
    }

    public boolean hasRouteEnded() {
        return getNavigationState().isAtEnd();
    }

    public GeoPoint getStartPoint() {
        return getNavigationState().itemAt(0);
    }

    public GeoPoint getEndPoint() {
        return getNavigationState().getLast();
    }

    /**
     * Clears the saved history and attaches the listener; with backup set, the waypoint store also
     * listens, so changes are persisted.
     */
    public void applyRouteOptions(boolean backup, IndexListener listener) {
        NavigationHistory history = getNavigationState();

        history.clear();
        history.addListener(listener);
        if (backup)
            history.addListener(navigationState);
    }

    public void setRouteTuning(IndexListener listener) {
        getNavigationState().removeListener(listener);
    }

    public void updateCursor(GeoPoint2 point, float heading, float speed) {
        RouteTracker mode = activeMode;

        if (mode != null)
            mode.update(point, heading, speed, null);
    }

    /**
     * Delay in milliseconds before onTimeout enqueues the waiting snapshot task.
     */
    public long getTimeout() {
        return 750;
    }

    public void onTimeout() {
        BackgroundTask2 task = pendingTask;

        if (task != null)
            mapWorker.enqueue(task);
        pendingTask = null;
        unregisterListener();
    }

    /**
     * Unscheduling first restarts the countdown, so repeated calls push the timeout back instead
     * of stacking timers.
     */
    private void registerListener() {
        TimerThread timer = MainController.getInstance().getTimer();

        timer.unschedule(this);
        timer.schedule(this);
    }

    private void unregisterListener() {
        MainController.getInstance().getTimer().unschedule(this);
    }


    public boolean isBackground() {
        return paused;
    }

    public TrackController getPositionSource() {
        return trackSet.getTarget();
    }


    public float getModeAngle() {
        synchronized (stateLock) {
            return activeMode == null ? Float.NaN : activeMode.getCourse();
        }
    }

    /**
     * Detaches the view, the position source and the active tracker's listener so no callbacks
     * reach a closed screen.
     */
    public void clearRoute() {
        setView(null);
        trackSet.setTarget(null);
        synchronized (stateLock) {
            if (activeMode != null)
                activeMode.setListener(null);
        }
    }

    /**
     * Builds a box centered on point with half-extents of zoom/(2*scale): the latitude span uses
     * the scale for this longitude, and the longitude span uses the base scale.
     */
    public static BoundingBox createViewport(float zoom, GeoPoint2 point) {
        double longitude = point.longitude;
        double latitude = point.latitude;
        double delta = zoom / (2.0 * Angles.baseScale());
        double scaledDelta = zoom / (2.0 * Angles.scaleFor(longitude));

        return new BoundingBox(latitude - scaledDelta, latitude + scaledDelta, longitude - delta, longitude + delta);
    }

    /**
     * Marks all cached tiles for reload. Unlike scheduleRecalc, it debounces whenever no task is
     * pending, regardless of position stability.
     */
    public void refreshRoute() {
        tileCache.unmarkAll();

        SnapshotSyncTask task = new SnapshotSyncTask(tileListener);
        if (pendingTask == null) {
            pendingTask = task;
            registerListener();
        }
        else
            mapWorker.enqueue(task);
    }

    /**
     * Synchronizes on this object, not stateLock. It prefers a cached route covering the point and
     * otherwise returns the pending route, which may be null.
     */
    public synchronized MapModel getRouteAt(GeoPoint2 point) {
        MapModel route = tileCache.findCovering(point);

        if (route != null)
            return route;
        else
            return pendingRoute;
    }

    public void queueRoute(NavigationHistory history, float scale, boolean useSensors) {
        BackgroundTask2 task;

        // Each call replaces the previous ResultFuture, so only the latest queued route's result
        // is kept.
        routeResult = new ResultFuture();
        task = new RouteQueueTask(history, scale, routeListener, routeResult, !paused, useSensors);
        mapWorker.enqueue(task);
    }

    public void setPendingOptions(PropertySet props) {
        pendingOptions = props;
    }

    /**
     * Loaded lazily from the trip log on first use and cached afterwards.
     */
    public PropertySet getSavedOptions() {
        if(savedOptions == null)
            savedOptions = MainController.getInstance().getUserStore().getTripLog().getTripDescriptions();
        return savedOptions;
    }

    /**
     * The in-memory value is kept even if persisting throws SessionException, which is ignored.
     */
    public void setSavedOptions(PropertySet props) {
        savedOptions = props;
        try {
            MainController.getInstance().getUserStore().getTripLog().setTripDescriptions(props);
        }
        catch (SessionException e) {}
    }

    public void startRouteFromStream(NavigationHistory history, DataInputStream in) {
        mapWorker.enqueue(new StreamedResultTask(history, routeListener, !paused, in));
    }


    /**
     * Takes a snapshot of the active mode under the lock and does the rest without it. Reroutes
     * only while a route tracker is active, the throttle allows the current fix, no tile is
     * loading and the fix is valid.
     */
    public void checkAutoReroute() {
        RouteTracker mode;

        synchronized (stateLock) {
            mode = activeMode;
        }
        if (mode instanceof RouteTracker2) {
            MainController gui = MainController.getInstance();
            GeoPoint2 point = gui.getConnectionManager().fetchCurrentLocation();

            if (tracker.allowsPosition(point)) {
                if (!mapWorker.isLoadingTile() && point.isValid()) {
                    startNavigationFrom(0);
                    ActionSequencer sequencer = trackSet;
                    if (sequencer != null)
                        sequencer.advance();
                }
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRoutingEnabled(boolean active) {
        this.routingEnabled = active;
    }

    /**
     * The old tracker's listener is detached first. With background set and a route tracker
     * present, the default tracker is marked stale and the route tracker becomes active; otherwise
     * the default tracker is used.
     */
    public void setMode(AlertListener listener, boolean background) {
        synchronized (stateLock) {
            if (activeMode != null)
                activeMode.setListener(null);
            if (background && routeTracker != null) {
                defaultMode.markStale();
                activeMode = routeTracker;
            }
            else activeMode = defaultMode;
            activeMode.setListener(listener);
        }
    }

    /**
     * Package-level accessors for the callback classes, which need this controller's private
     * state.
     */
    static MapTileCache getRouteCache(NavigationController c) {
        return c.tileCache;
    }

    static Object getMapLock(NavigationController c) {
        return c.stateLock;
    }

    static ReentrantMonitor getRequestQueue(NavigationController c) {
        return c.monitor;
    }

    static ViewListener getView(NavigationController c) {
        return c.view;
    }

    static MapWorker getMapWorker(NavigationController c) {
        return c.mapWorker;
    }

    static RouteTracker getRouteTracker(NavigationController c) {
        return c.activeMode;
    }

    static void setRouteTracker(NavigationController c, RouteTracker2 t) {
        c.routeTracker = t;
    }

    static void setMapTracker(NavigationController c, RouteTracker t) {
        c.activeMode = t;
    }

    static RouteTracker getDefaultRoute(NavigationController c) {
        return c.defaultMode;
    }

    /** Counts one more tile of the batch as done (tilesDone is read by setProgress). */
    static int getProgress(NavigationController c) {
        return ++c.tilesDone;
    }

    /**
     * Sets how many tiles of the current batch are done.
     */
    static void setProgress(NavigationController c, int v) {
        c.tilesDone = v;
    }

    /**
     * Returns the number of tiles in the current batch.
     */
    static int getProgressMax(NavigationController c) {
        return c.tileBatchSize;
    }

    static void setRoute(NavigationController c, MapModel route) {
        c.pendingRoute = route;
    }

    static SegmentStore getRouteSource(NavigationController c) {
        return c.mapConfig;
    }

    static void setActiveRoute(NavigationController c, MapModel route) {
        c.activeRoute = route;
    }

    static void setProgressMax(NavigationController c, int max) {
        c.progressMax = max;
    }

    static void applyRoute(NavigationController c, MapModel route, NavigationHistory history) {
        c.applyRoute(route, history);
    }

}
