/*
 * Handles tile-loading callbacks for a NavigationController. Loaded tiles go into its route cache
 * under the request queue lock. Memory shortage is handled first by evicting cached entries and,
 * when nothing more can be evicted, by dropping the route trackers. After each tile the view
 * receives the current route tracker, and when loading stops the view is reset and told of a new
 * map. Region changes, start and clear do nothing.
 */
package unnamed;

import java.util.Hashtable;

class MapCallback implements MapListener {
    private final NavigationController owner;

    MapCallback(NavigationController owner) {
        this.owner = owner;
    }

    @Override
    public void onRegionChanged(PropertySet oldRegion, PropertySet newRegion, Filter filter) {
    }

    @Override
    public void onEvent(int resultCode, Object userData) {
        // Needs free memory of 1.5 times resultCode, rounded down: 1000 asks for 1500 bytes. Each
        // successful eviction for the key is followed by a garbage collection and a new check.
        // When nothing more can be evicted, RouteTracker2 trackers are cleared under the map lock
        // and the loop ends however much memory is free.
        int threshold = (resultCode * 3) / 2;
        while (((long) threshold) > Runtime.getRuntime().freeMemory()) {
            if (NavigationController.getRouteCache(owner).evict((TileKey) userData, true)) {
                System.gc();
            } else {
                synchronized (NavigationController.getMapLock(owner)) {
                    if (NavigationController.getRouteTracker(owner) instanceof RouteTracker2) {
                        NavigationController.setRouteTracker(owner, (RouteTracker2) null);
                        NavigationController.setMapTracker(owner, (RouteTracker) null);
                    }
                }
                System.gc();
                break;
            }
        }
        ProgressListener2 progressBar = NavigationController.getView(owner);
        if (progressBar != null) {
            // Shows the worker's status text, with a locale message added when the map layer
            // reports no connection.
            StringBuffer errorMessage = new StringBuffer(NavigationController.getMapWorker(owner).getStatusText());
            if (!MainController.getInstance().getMapLayer().isConnected()) {
                errorMessage.append(',').append(' ').append(LocaleStrings.getString(754));
            }
            progressBar.showError(errorMessage.toString());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItem(MapModel route, Object userData) {
        try {
            // If the wait for the queue lock is interrupted, the tile is not cached, but the view
            // is still updated below.
            NavigationController.getRequestQueue(owner).lockInterruptibly();
            try {
                if (userData instanceof TileKey) {
                    NavigationController.getRouteCache(owner).put(route, (TileKey) userData);
                }
            } finally {
                NavigationController.getRequestQueue(owner).unlock();
            }
        } catch (InterruptedException e) {
        }
        ViewListener view = NavigationController.getView(owner);
        synchronized (NavigationController.getMapLock(owner)) {
            // With no route tracker, the default route is set as map tracker; the view then
            // receives getRouteTracker as it stands.
            if (NavigationController.getRouteTracker(owner) == null) {
                NavigationController.setMapTracker(owner, NavigationController.getDefaultRoute(owner));
            }
            if (view != null) {
                view.onRoute(NavigationController.getRouteTracker(owner));
            }
        }
    }

    @Override
    public void onStop() {
        ViewListener view = NavigationController.getView(owner);
        if (view != null) {
            // The view hides and progress returns to 0 only when progress has reached its maximum;
            // onStart and the NEW_MAP setting are sent in every case.
            if (NavigationController.getProgress(owner) == NavigationController.getProgressMax(owner)) {
                NavigationController.setProgress(owner, 0);
                view.hide();
            }
            view.onStart();
            Hashtable settings = new Hashtable(1);
            settings.put("NEW_MAP", "");
            view.onSettings(settings);
        }
    }


    @Override // unnamed.MapListener
    public void onClear() {
    }
}
