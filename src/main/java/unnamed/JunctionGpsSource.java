/*
 * Produces position fixes at route junctions rather than from a receiver. nextJunction and
 * previousJunction step an index over the route's segments, and updatePosition builds a fix from
 * that segment's geometry. pullGpsData waits 250 ms, then hands each new fix out once. The buffer
 * object is the lock shared by writer and reader, and fresh marks a fix not yet read.
 */
package unnamed;

public class JunctionGpsSource extends RouteSegmentCursor {
    private int index;
    private final GpsFix data = new GpsFix();
    private final GpsFix buffer = new GpsFix();
    private boolean fresh;

    public JunctionGpsSource(SegmentView stream, ItemDispatcher output) {
        super(stream, output);
    }

    protected void connect() {
        this.index = 0;
        this.updatePosition();
    }

    protected void disconnect() {
    }

    /**
     * Returns 2 after copying an unread fix into value and clearing fresh. Otherwise it returns 1
     * and leaves value untouched.
     */
    protected byte pullGpsData(GpsFix value) throws InterruptedException {
        Thread.sleep(250L);

        synchronized (this.buffer) {
            if (this.fresh) {
                this.buffer.copyTo(value);
                this.fresh = false;
                return 2;
            }
            return 1;
        }
    }

    private void updatePosition() {
        // index ranges from 0 to getCount(). When it equals the count, it stands for the far end
        // of the last segment, so segmentIndex drops to count minus 1.
        boolean atEnd = this.index == this.getCount();
        int segmentIndex = this.index - (atEnd ? 1 : 0);
        this.bind(segmentIndex);
        LocationProvider2 provider = this.routeSegment.build();
        double[] first = new double[2];
        double[] second = new double[2];

        provider.fillPosition(first);
        provider.fillPosition(second);
        double[] previous = {first[0], first[1]};
        double[] last = {second[0], second[1]};

        // walk to the segment's end, keeping the last two points
        while (provider.isReady()) {
            previous[0] = last[0];
            previous[1] = last[1];
            provider.fillPosition(last);
        }

        // reverse chooses which end of the segment is the junction. The junction is first, with
        // its neighbour second, when exactly one of atEnd and the segment direction is true.
        // Otherwise it is last, with its neighbour previous.
        boolean reverse = atEnd ^ this.getDirection(segmentIndex);
        double[] start = reverse ? first : last;
        double[] end = reverse ? second : previous;
        this.data.coords.longitude = start[0];
        this.data.coords.latitude = start[1];
        double[] from = atEnd ? end : start;
        double[] to = atEnd ? start : end;
        // Stores in accuracy the bearing, in radians, from the junction into the segment, or
        // toward the junction when atEnd.
        this.data.accuracy = (float) Math.toRadians(GeoUtils.bearingDegrees(from[1], from[0], to[1], to[0]));
        this.data.timestamp = System.currentTimeMillis();
        this.data.satellites = -1;

        // Copying under the lock means pullGpsData never reads a half-written fix.
        synchronized (this.buffer) {
            this.data.copyTo(this.buffer);
            this.fresh = true;
        }
    }

    public void nextJunction() {
        if (this.index < this.getCount()) {
            this.index++;
            this.updatePosition();
        }
    }

    public void previousJunction() {
        if (this.index > 0) {
            this.index--;
            this.updatePosition();
        }
    }
}
