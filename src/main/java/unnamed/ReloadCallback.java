/*
 * Keeps a NavigationController's route in step with reload callbacks. A delivered item becomes the
 * route and an error event clears it, each while the request queue lock is held. Both start and
 * stop call the view's onStart.
 */
package unnamed;

class ReloadCallback implements MapListener {
    private final NavigationController owner;

    ReloadCallback(NavigationController owner) {
        this.owner = owner;
    }

    @Override
    public void onRegionChanged(PropertySet oldRegion, PropertySet newRegion, Filter filter) {
    }

    @Override
    public void onEvent(int resultCode, Object userData) {
        try {
            // An interrupted wait leaves the route unchanged and the interruption is swallowed.
            NavigationController.getRequestQueue(owner).lockInterruptibly();
            try {
                NavigationController.setRoute(owner, null);
            } finally {
                NavigationController.getRequestQueue(owner).unlock();
            }
        } catch (InterruptedException e) {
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
                NavigationController.setRoute(owner, session);
            } finally {
                NavigationController.getRequestQueue(owner).unlock();
            }
        } catch (InterruptedException e) {
        }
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
