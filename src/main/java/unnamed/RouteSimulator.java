/*
 * Produces simulated GPS fixes by walking along the route's segment points at a speed in metres
 * per second. Each pullGpsData call advances by speed times elapsed time, interpolates a position
 * between the current two points and sleeps 750 ms. connect resets progress, and disconnect drops
 * the points so the next call reloads the current segment.
 */
package unnamed;

public class RouteSimulator extends RouteSegmentCursor {

	private final GeoPoint2 start = new GeoPoint2();
	private final GeoPoint2 end = new GeoPoint2();
	private int segmentIndex;
	private GeoPoint2[] points;
	private int cursor;
	private long lastReadTime;
	private float speed = 12.0F;
	private double sectionLength;
	private double distanceFromStartPoint;
	private GeoPoint2 previousData;

	public RouteSimulator(SegmentView session, ItemDispatcher source) {
		super(session, source);
	}

	public void speedUp() {
		// Steps by 3 within 0 to 69, so two speedUp calls from 12 give 18.
		this.speed = Math.min(this.speed + 3.0F, 69.0F);
	}

	public void speedDown() {
		this.speed = Math.max(0.0F, this.speed - 3.0F);
	}

	protected void connect() {
		this.segmentIndex = 0;
		this.sectionLength = 0.0D;
		this.distanceFromStartPoint = 0.0D;
		this.lastReadTime = System.currentTimeMillis();
	}

	protected void disconnect() {
		this.points = null;
	}

	private void initRouteSegment() {
		bind(this.segmentIndex);
		LocationProvider2 provider = this.routeSegment.build();
		int ptse = this.routeSegment.getSize();
		// When the direction for this segment is false, the points are stored in reverse, so with
		// 4 points the first one read goes to index 3. A segment needs at least two points.
		boolean rev = !getDirection(this.segmentIndex);
		this.cursor = 0;
		this.points = new GeoPoint2[ptse];
		int i = 0;
		double[] ll = new double[2];
		while (provider.isReady()) {
			provider.fillPosition(ll);
			this.points[rev ? ptse - 1 - i : i] = new GeoPoint2(ll[1], ll[0]);
			i++;
		}
		this.start.copyFrom(this.points[0]);
		this.end.copyFrom(this.points[1]);
		this.sectionLength = 1000.0D * GeoUtils.distanceKm(this.start, this.end);
	}

	protected byte pullGpsData(GpsFix data) throws InterruptedException {
		long now = System.currentTimeMillis();
		long delay = now - this.lastReadTime;
		this.lastReadTime = now;
		if (this.points == null)
			initRouteSegment();
		boolean endOfSimulatedRoute = false;
		// At speed 12 with 750 ms since the last call, this is 9 metres.
		double toRender = this.speed * delay / 1000.0F;
		if (toRender > 0.0D && this.points != null) {
			double q = this.sectionLength - this.distanceFromStartPoint;
			if (toRender > q) {
				toRender -= q;
				// Zeroing sectionLength makes the loop advance at least one point, moving start to
				// the old end.
				this.sectionLength = 0.0D;
				this.distanceFromStartPoint = 0.0D;
				while (toRender > this.sectionLength) {
					toRender -= this.sectionLength;
					this.start.copyFrom(this.end);
					this.cursor++;
					if (this.cursor < this.points.length) {
						this.end.copyFrom(this.points[this.cursor]);
					} else {
						this.segmentIndex++;
						if (this.segmentIndex >= getCount()) {
							endOfSimulatedRoute = true;
							break;
						}
						this.segmentIndex %= getCount();
						// Loading the next segment resets the cursor, and sets start and end to
						// that segment's first two points.
						initRouteSegment();
						if (this.segmentIndex == 0)
							nextWaypoint(true);
					}
					this.sectionLength = 1000.0D * GeoUtils.distanceKm(this.start, this.end);
				}
			}
			this.distanceFromStartPoint += toRender;
		}

		if (endOfSimulatedRoute) {
			data.timestamp = now;
			data.bearing = 0.0F;
			Thread.sleep(750L);
			return 1;
		}

		double state = this.distanceFromStartPoint / this.sectionLength;
		// A zero-length section with no progress gives 0/0, which is treated as the section start.
		if (Double.isNaN(state))
			state = 0.0D;
		data.timestamp = now;
		data.coords.latitude = this.start.latitude + state * (this.end.latitude - this.start.latitude);
		data.coords.longitude = this.start.longitude + state * (this.end.longitude - this.start.longitude);
		GeoPoint2 pt = new GeoPoint2(data.coords);
		if (this.previousData == null) {
			data.accuracy = GeoUtils.bearing(this.start, this.end);
		} else {
			// If the new point is near the last reported one, the call returns 1 without updating
			// previousData.
			if (NmeaParser.isNearby(this.previousData.latitude, this.previousData.longitude, pt.latitude, pt.longitude)) {
				Thread.sleep(750L);
				return 1;
			}
			data.accuracy = GeoUtils.bearing(this.previousData, pt);
		}

		this.previousData = pt;
		// bearing receives the speed converted to kilometres per hour; for example, 12 becomes
		// 43.2.
		data.bearing = this.speed * 3.6F;
		data.satellites = -1;
		Thread.sleep(750L);
		return 2;
	}
}
