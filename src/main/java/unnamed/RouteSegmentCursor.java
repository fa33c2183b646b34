/*
 * Walks a SegmentView's entries for a GPS receiver subclass. The constructor resets the route
 * cursor and installs a GpsNotifier. bind passes the entry for a segment index, together with one
 * RoutePoint reused on every call, to the ItemDispatcher's setElementAt.
 */
package unnamed;

public abstract class RouteSegmentCursor extends GpsReceiver {
    private final SegmentView route;
    private final ItemDispatcher routeSegments;
    protected final RoutePoint routeSegment;

    public RouteSegmentCursor(final SegmentView route, final ItemDispatcher routeSegments) {
        this.route = route;
        this.route.resetCursor();

        this.routeSegments = routeSegments;
        this.routeSegment = new RoutePoint();

        setNotifier(new GpsNotifier(this));
    }

    /**
     * Always passes true as seek's first argument; forward supplies the second.
     */
    protected final void nextWaypoint(final boolean forward) {
        this.route.seek(true, forward);
    }

    protected final int getCount() {
        return this.route.getEntryCount();
    }

    protected final boolean getDirection(final int segmentIndex) {
        return this.route.hasFlag(segmentIndex);
    }

    protected final void bind(final int segmentIndex) {
        this.routeSegments.setElementAt(this.route.getEntry(segmentIndex), this.routeSegment);
    }

}
