package unnamed;

/**
 * Supports storage of a set of trip definitions.
 */
public class RouteList implements Persistable {
    private TripRequest[] routes;
    private WaypointTypeTable options;
    private int currentIndex;
    private byte[] data;

    /**
     * Creates a route list.
     * 
     * @param routes - a trip requests to store
     * @param currentIndex - the index of the current trip request
     * @param options - the current navigation options
     */
    public RouteList(final TripRequest[] routes, final WaypointTypeTable options, final int currentIndex) {
        this.routes = routes != null ? routes : new TripRequest[] {};
        this.options = options != null ? options : new WaypointTypeTable();
        this.currentIndex = currentIndex;
        data = new byte[0];
    }

    /**
     * Creates an empty route list.
     */
    public RouteList() {
        this(null, null, 0);
    }

    /**
     * Returns the locally stored index of the current request.
     * 
     * @return int
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the stored trip requests.
     * 
     * @return the trip requests
     */
    public TripRequest[] getRoutes() {
        return routes;
    }

    /**
     * Returns the stored byte data.
     * 
     * @return byte[]
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Loads the route list from or saves it to a property set.
     * 
     * @param m property set
     * @param loading - true for input mode
     */
    public void transfer(final PropertySet m, final boolean loading) {
        if (loading) {
            currentIndex = m.getInteger("sg");
            final ResourceHandler[] nid = m.getObjectArray("ts");
            routes = new TripRequest[nid.length];
            for (int i = 0; i < nid.length; ++i) {
                routes[i] = new TripRequest((PropertySet) nid[i]);
            }
            final PropertySet bg = m.getProperties("ic");
            options.transfer(bg, true);
            data = m.getByteArray("dg");
        } else {
            m.putInt("sg", currentIndex);
            final PropertySet[] url = new PropertySet[routes.length];
            for (int i = 0; i < url.length; ++i) {
                url[i] = routes[i].getParams();
            }
            m.putObjectArray("ts", url);
            final PropertySet xxx = new PropertySet();
            options.transfer(xxx, false);
            m.putObject("ic", xxx);
            m.putByteArray("dg", data);
        }
    }

    /**
     * Return the stored array index of a trip request.
     * 
     * @param tripId the id of the trip request
     * @return the index in the trip list, or 0 if not found
     */
    public int indexOfRoute(final int tripId) {
        for (int i = 0; i < routes.length; ++i) {
            if (routes[i].getId() == tripId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns a trip request by id.
     * 
     * @param tripId The id of the trip request
     * @return the trip request
     */
    public TripRequest getRoute(final int tripId) {
        return routes[indexOfRoute(tripId)];
    }

    /**
     * Returns the segments of a stored trip request.
     * 
     * @param tripId The id of the trip request
     * @return the segments
     */
    public Form3[] getRouteSegments(final int tripId) {
        return getRoute(tripId).getOperations();
    }

    /**
     * For display in a multi-select list - get the stored trip point names.
     * 
     * @return the names of the stored trips
     */
    public String[] getRouteNames() {
        final int cnt = routes.length;
        final String[] lbl = new String[cnt];
        for (int i = 0; i < cnt; ++i) {
            lbl[i] = routes[i].getTypeName();
        }
        return lbl;
    }

    public WaypointTypeTable getOptions() {
        return options;
    }
}
