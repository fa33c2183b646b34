/*
 * Receives trip search callbacks for a NavigationController. A region change saves the first
 * result's options, then either stores one trip's pending operations or hands several trips to the
 * view as a RouteResult. An error shuts down any route, drops the active route and shows a
 * message. A delivered session gets an anchor if it lacks one, becomes the active route, and is
 * applied with the history passed as user data.
 */
package unnamed;

class TripCallback implements MapListener {
    private final NavigationController owner;

    TripCallback(NavigationController owner) {
        this.owner = owner;
    }

    @Override
    public void onRegionChanged(PropertySet oldRegion, PropertySet newRegion, Filter filter) {
        int tripCount = oldRegion.getInteger("nr_trips");
        owner.setSavedOptions((PropertySet) newRegion.getObject("0"));
        // A single trip never reaches the view here; its trip.ops properties are stored as pending
        // options, or null when specific_prop is absent.
        if (tripCount == 1) {
            PropertySet additionalProps = null;
            if (oldRegion.containsKey("specific_prop")) {
                additionalProps = (PropertySet) ((PropertySet) oldRegion.getObject("specific_prop")).getObject("0");
            }
            owner.setPendingOptions(additionalProps != null ? additionalProps.getProperties("trip.ops") : null);
            return;
        }
        ViewListener view = NavigationController.getView(owner);
        if (view != null) {
            view.onResult(new RouteResult(tripCount, newRegion, oldRegion, new NavigationHistory(filter), NavigationController.getRouteSource(owner)));
        }
    }

    @Override
    public void onEvent(int byteSize, Object userData) {
        if (owner.hasRoute()) {
            owner.shutdown();
        }
        try {
            NavigationController.getRequestQueue(owner).lockInterruptibly();
            try {
                NavigationController.setActiveRoute(owner, null);
                System.gc();
                // After the active route is dropped and memory collected, the pending route is
                // cleared when byteSize comes within 50000 bytes of free memory or exceeds it.
                if (((long) byteSize) > Runtime.getRuntime().freeMemory() - 50000) {
                    owner.clearPendingRoute();
                }
            } finally {
                NavigationController.getRequestQueue(owner).unlock();
            }
        } catch (InterruptedException e) {
        }
        // Progress maximum becomes 1, and the view shows one of two locale messages depending on
        // whether the owner is active.
        NavigationController.setProgressMax(owner, 1);
        ProgressListener2 progressBar = NavigationController.getView(owner);
        if (progressBar != null) {
            progressBar.showError(LocaleStrings.getString(owner.isActive() ? 804 : 805));
        }
    }

    @Override
    public void onStart() {
        ViewListener view2 = NavigationController.getView(owner);
        if (view2 != null) {
            view2.onStart();
        }
    }

    @Override
    public void onItem(MapModel session, Object userData) {
        try {
            NavigationController.getRequestQueue(owner).lockInterruptibly();
            try {
                // A session without an anchor is anchored at the center of its store index's
                // bounds.
                if (session.getAnchor() == null) {
                    GeoPoint2 fallbackCenter = new GeoPoint2();
                    session.getStoreIndex().getCenter(fallbackCenter);
                    session.setAnchor(fallbackCenter);
                }
                NavigationController.setActiveRoute(owner, session);
            } finally {
                NavigationController.getRequestQueue(owner).unlock();
            }
        } catch (InterruptedException e) {
        }
        // Runs after the lock is released, even when the wait for it was interrupted; userData
        // must be a NavigationHistory.
        NavigationController.applyRoute(owner, session, (NavigationHistory) userData);
    }

    @Override
    public void onStop() {
        ViewListener view2 = NavigationController.getView(owner);
        if (view2 != null) {
            view2.onStart();
        }
    }


    @Override // unnamed.MapListener
    public void onClear() {
    }
}
