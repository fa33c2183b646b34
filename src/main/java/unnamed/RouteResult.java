package unnamed;

/**
 * Outcome of a route request that offered several trips to choose from.
 */
public class RouteResult {
    final int tripCount;
    final PropertySet newRegion;
    final PropertySet oldRegion;
    final NavigationHistory history;
    final SegmentStore routeSource;

    public RouteResult(int tripCount, PropertySet newRegion, PropertySet oldRegion,
            NavigationHistory history, SegmentStore routeSource) {
        this.tripCount = tripCount;
        this.newRegion = newRegion;
        this.oldRegion = oldRegion;
        this.history = history;
        this.routeSource = routeSource;
    }
}
