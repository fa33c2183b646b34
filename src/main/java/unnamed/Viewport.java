package unnamed;

import java.util.Vector;

/**
 * The map data of the navigation: the routes and tiles around the view, read under a lock.
 */
public interface Viewport {
    void lock();

    void unlock();

    MapModel getActiveRoute();

    MapModel getRouteAt(GeoPoint2 point);

    SegmentView getRouteInfo();

    boolean fillRoutes(BoundingBox prev, BoundingBox next, boolean cacheOnly, Vector entries);
}
