/*
 * Matches a GPS position to the nearest segment of the route under it and reports a street label
 * and a speed-limit panel to a listener. update is the entry point: it drops the call if another
 * update is running, fetches the route from the viewport under its lock, and scans the segments in
 * a small box around the point. Each segment is scored by squared planar distance plus a heading
 * penalty, and the snapped position is then resolved, notifying the listener when the best segment
 * changes. Best-match results live in shared fields that updateLocation resets before every scan.
 */
package unnamed;

public class RouteTracker implements EventFilter {
    /**
     * Planar scale for latitude differences in degrees, times 1000. Longitude uses the per-origin
     * latScale instead, which also depends on the origin latitude.
     */
    private static final double DEG_SCALE = (Angles.baseScale() * 1000.0d);
    protected Session mapData;
    protected ItemDispatcher mapView;
    protected final RoutePoint tmpPoint;
    /**
     * Tangent (x, y) of the closest piece of the segment last evaluated; getVelocity turns it into
     * an angle.
     */
    protected final double[] velocity;
    /**
     * position holds the nearest point on the segment last evaluated, and bestPosition holds the
     * nearest point on the best segment so far.
     */
    protected final GeoPoint2 position;
    protected final GeoPoint2 bestPosition;
    /**
     * Buffer that fillPosition fills with a longitude, latitude pair.
     */
    private final double[] scratch;
    private volatile AlertListener listener;
    protected int lastIndex;
    protected int bestIndex;
    protected double bestHeading;
    protected double bestDistance;
    private double originLat;
    private double originLon;
    private double latScale;
    protected float course;
    protected float heading;
    private Viewport session;
    private final SegmentStore routeSource;
    private final SpeedLimitAlert renderer;
    /**
     * Guarded by lock; set while an update runs so that concurrent calls are dropped.
     */
    private volatile boolean busy;
    private Object lock;
    protected boolean stale;
    protected MapModel route;

    public RouteTracker(Viewport session, SegmentStore routeSource) {
        // -1 means no segment has been reported to the listener yet.
        this.lastIndex = -1;
        this.lock = new Object();
        this.session = session;
        this.routeSource = routeSource;
        this.renderer = new SpeedLimitAlert(routeSource.getTheme());
        this.tmpPoint = new RoutePoint();
        this.velocity = new double[2];
        this.position = new GeoPoint2();
        this.bestPosition = new GeoPoint2();
        this.scratch = new double[2];
    }

    /**
     * Resets the best-match fields, makes the point the planar origin and, if a route is loaded,
     * scans its segments. On a hit it loads that segment into tmpPoint and passes lookupIndices'
     * result to applySegments. The direction flag is true when the segment is one-way or the
     * heading error is unknown or within 90 degrees (cos >= 0).
     */
    protected final void updateLocation(GeoPoint2 point, float newHeading, float speed) {
        this.bestIndex = -1;
        this.bestHeading = Double.NaN;
        this.bestDistance = Double.POSITIVE_INFINITY;
        this.bestPosition.clear();
        this.originLat = point.latitude;
        this.originLon = point.longitude;
        // Longitude scale at this latitude, times 1000 to match DEG_SCALE.
        this.latScale = 1000.0d * Angles.scaleFor(this.originLat);
        this.heading = newHeading;
        MapModel current = this.route;
        if (current != null) {
            this.mapData = current.getStore();
            this.mapView = this.mapData.getSecond();
            scanSegments();
            if (this.bestIndex != -1) {
                boolean headingOk;
                if (Double.isNaN(this.bestHeading) || Math.cos(this.bestHeading) >= 0.0d) {
                    headingOk = true;
                } else {
                    headingOk = false;
                }
                this.mapView.setElementAt(this.bestIndex, this.tmpPoint);
                applySegments(speed, current.lookupIndices(this.bestIndex, this.tmpPoint.isOneWay() || headingOk));
            }
        }
    }

    /**
     * Sends each map item in a box grown by 0.125 through expandMeters around the origin to the
     * filter. mapView and the origin must already be set by updateLocation.
     */
    protected final void traverseRoute(EventFilter filter) {
        BoundingBox box = new BoundingBox();
        box.expandMeters(this.originLat, this.originLon, 0.125d);
        this.mapView.dispatchItems(box, filter, new RoutePoint(), null);
    }

    /**
     * Overridable; by default every item is scored through onEvent.
     */
    protected void scanSegments() {
        traverseRoute(this);
    }

    /**
     * Scores each dispatched item without a shortcut and always returns true.
     */
    public boolean onEvent(SelectionListener selection, int index, Object payload) {
        considerIndex(index, false);
        return true;
    }

    /**
     * The score is the squared planar distance plus 2025 times the squared heading weight when a
     * heading is known; e.g. a segment 10 units away with a 90-degree error scores 100 + 2025 =
     * 2125. getHeadingError must follow evaluateSegment because it reads the tangent that call
     * just wrote. Ties replace the best because of <=. Returns true only when allowShortcut is set
     * and the score is at most 400.
     */
    private boolean considerIndex(int i, boolean allowShortcut) {
        double distance = evaluateSegment(pathAt(i));
        double headingError = getHeadingError();
        if (!Double.isNaN(headingError)) {
            double weight = weight(headingError, Math.cos(headingError));
            distance += weight * weight * 2025.0d;
        }
        if (distance <= this.bestDistance) {
            this.bestDistance = distance;
            this.bestPosition.copyFrom(this.position);
            this.bestIndex = i;
            this.bestHeading = headingError;
        }
        return allowShortcut && distance <= 400.0d;
    }

    /**
     * Penalty factor: sin(a) within 90 degrees, otherwise (3 - cos 2a)/4, which is 1 at 90 degrees
     * and falls to 0.5 at 180. Running against a segment therefore costs less than crossing it.
     * The caller squares the result, so its sign does not matter.
     */
    protected double weight(double angleRad, double cosHeading) {
        return cosHeading < 0.0d ? (3.0d - Math.cos(2.0d * angleRad)) / 4.0d : Math.sin(angleRad);
    }

    /**
     * Measures from the origin set by updateLocation, writing the tangent into velocity and the
     * nearest point into position.
     */
    protected final double evaluateSegment(LocationProvider2 segment) {
        return projectInternal(segment, this.originLat, this.originLon, this.latScale, this.velocity, this.position, null);
    }

    /**
     * A best score above 3600 counts as off-route: lastIndex is reset and the caller's point is
     * copied unchanged. With no match bestDistance stays infinite, so that case is off-route too.
     * Otherwise, when the best segment differs from the last reported one, its label is sent to
     * the listener and the output point gets the snapped bestPosition. Returns whether the point
     * was off-route.
     */
    protected final boolean resolvePosition(GeoPoint2 point, GeoPoint2 out) {
        boolean farAway = this.bestDistance > 3600.0d;
        if (farAway) {
            this.lastIndex = -1;
        } else if (this.lastIndex != this.bestIndex) {
            this.lastIndex = this.bestIndex;
            this.mapView.setElementAt(this.bestIndex, this.tmpPoint);
            notifyListener(out != null);
        }
        if (out != null) {
            if (this.bestIndex == -1 || farAway) {
                out.copyFrom(point);
            } else {
                out.copyFrom(this.bestPosition);
            }
        }
        return farAway;
    }

    /**
     * Reads the volatile listener once into a local, so a concurrent setListener cannot change it
     * between the check and the call.
     */
    private void notifyListener(boolean isUserLocation) {
        String message = buildLabel();
        AlertListener target = this.listener;
        if (target != null) {
            target.onMessage(message, isUserLocation);
        }
    }

    /**
     * The label comes from tmpPoint and is null when its street id (from getDuration) is -1.
     * Otherwise the reference (from getDistance) is split on '/': the first part stands alone and
     * the rest are joined with " - " inside brackets. It follows the street name in parentheses;
     * e.g. street "Main" with "A1/E5/E7" gives "Main (A1 [E5 - E7])", and an empty street name
     * gives "A1 [E5 - E7]".
     */
    private String buildLabel() {
        String message;
        int streetId = this.tmpPoint.getDuration();
        int refId = this.tmpPoint.getDistance();
        if (streetId == -1) {
            message = null;
        } else {
            String streetName = this.mapData.getFirst().getTime(streetId);
            String refName = this.mapData.getProfile().getTime(refId);
            StringBuffer buf = new StringBuffer(streetName);
            StringBuffer ref = new StringBuffer();
            String[] parts = StringUtil.split(refName, '/');
            int numParts = parts.length;
            if (numParts >= 1) {
                ref.append(parts[0]);
            }
            if (numParts > 1) {
                ref.append(' ').append('[');
                for (int i = 1; i < numParts; i++) {
                    ref.append(parts[i]);
                    if (i < numParts - 1) {
                        ref.append(" - ");
                    }
                }
                ref.append(']');
            }
            if (ref.length() != 0) {
                if (buf.length() != 0) {
                    buf.append(" (").append(ref.toString()).append(")");
                } else {
                    buf.append(ref.toString());
                }
            }
            message = buf.toString();
        }
        return message;
    }

    /**
     * Non-blocking: a call arriving while another runs returns at once and is dropped. The flag is
     * set and cleared under lock, but the work runs outside it. The order matters, because
     * updateLocation needs the fetched route and resolvePosition reads the best-match fields that
     * updateLocation fills.
     */
    public void update(GeoPoint2 location, float heading, float speed, GeoPoint2 bestPoint) {
        synchronized (this.lock) {
            if (this.busy) {
                return;
            }
            this.busy = true;
        }
        fetchRoute(location);
        updateLocation(location, heading, speed);
        resolvePosition(location, bestPoint);
        this.course = heading;
        this.stale = false;
        synchronized (this.lock) {
            this.busy = false;
        }
    }

    /**
     * Any exception from getRouteAt is swallowed, leaving the previous route in place; the
     * viewport is unlocked in every case.
     */
    private void fetchRoute(GeoPoint2 location) {
        try {
            this.session.lock();
            this.route = this.session.getRouteAt(location);
        } catch (Exception e) {
        } finally {
            this.session.unlock();
        }
    }

    public final void setListener(AlertListener listener) {
        this.listener = listener;
    }

    public final AlertListener getListener() {
        return this.listener;
    }

    /**
     * tmpPoint is shared with updateLocation and resolvePosition, which reload it with the best
     * segment after a scan.
     */
    protected final LocationProvider2 pathAt(int i) {
        this.mapView.setElementAt(i, this.tmpPoint);
        return this.tmpPoint.build();
    }

    /**
     * Projects an arbitrary point with its own longitude scale, writing the tangent and the chosen
     * endpoint to the outputs without touching the tracker's origin fields.
     */
    protected final double projectOnto(LocationProvider2 segment, GeoPoint2 point, double[] tangentOut, GeoPoint2 projectedOut) {
        double lat = point.latitude;
        return projectInternal(segment, lat, point.longitude, 1000.0d * Angles.scaleFor(lat), tangentOut, null, projectedOut);
    }

    // Smallest squared distance from the origin to the polyline, in local planar units.
    private double projectInternal(LocationProvider2 segment, double lat, double lon, double latRad, double[] tangent, GeoPoint2 nearest, GeoPoint2 projected) {
        // Walks the provider's points as a polyline in a frame centred on (lat, lon), with x =
        // longitude difference times latRad and y = latitude difference times DEG_SCALE. If the
        // first point lies more than one degree away (squared sum over 1), the walk stops,
        // infinity is returned and the outputs keep their incoming values.
        boolean wantProjection = projected != null;
        double bestLon = wantProjection ? projected.longitude : 0.0d;
        double bestLat = wantProjection ? projected.latitude : 0.0d;
        boolean wantNearest = nearest != null;
        double nearestLon = wantNearest ? nearest.longitude : 0.0d;
        double nearestLat = wantNearest ? nearest.latitude : 0.0d;
        double bestDist2 = Double.POSITIVE_INFINITY;
        boolean first = true;
        double prevX = 0.0d;
        double prevY = 0.0d;
        while (segment.isReady()) {
            segment.fillPosition(this.scratch);
            double segLon = this.scratch[0];
            double segLat = this.scratch[1];
            double dLon = segLon - lon;
            double dLat = segLat - lat;
            if (first && 1.0d < (dLon * dLon) + (dLat * dLat)) {
                break;
            }
            double x = latRad * dLon;
            double y = DEG_SCALE * dLat;
            if (first) {
                first = false;
            } else {
                double ux = x - prevX;
                double uy = y - prevY;
                double bestRelX;
                double bestRelY;
                // A zero-length piece uses its start point, avoiding a division by zero.
                if (ux == 0.0d && uy == 0.0d) {
                    bestRelX = prevX;
                    bestRelY = prevY;
                } else {
                    // Clamped projection of the origin onto the piece: t = -(p·u)/|u|², held to
                    // [0, 1] by the two max calls. E.g. prev (-3, 4) and next (3, 4) give u = (6,
                    // 0), numerator 18 and denominator 36, so the foot is (0, 4) with distance²
                    // 16.
                    double bestEx = Math.max(-((prevX * ux) + (prevY * uy)), 0.0d);
                    double bestEy = Math.max((ux * ux) + (uy * uy), bestEx);
                    bestRelX = prevX + ux * bestEx / bestEy;
                    bestRelY = prevY + uy * bestEx / bestEy;
                }
                double dist2 = (bestRelX * bestRelX) + (bestRelY * bestRelY);
                // <= lets later pieces win ties.
                if (dist2 <= bestDist2) {
                    bestDist2 = dist2;
                    if (wantNearest) {
                        // Converts the foot point back to degrees by dividing by each scale.
                        nearestLon = lon + (bestRelX / latRad);
                        nearestLat = lat + (bestRelY / DEG_SCALE);
                    }
                    if (wantProjection) {
                        double endX;
                        double endY;
                        // projected receives the piece endpoint nearer the origin, not the foot
                        // point; on equal distances the start of the piece is used.
                        if ((prevX * prevX) + (prevY * prevY) > (x * x) + (y * y)) {
                            endX = x;
                            endY = y;
                        } else {
                            endX = prevX;
                            endY = prevY;
                        }
                        bestLon = lon + (endX / latRad);
                        bestLat = lat + (endY / DEG_SCALE);
                    }
                    // The tangent is the unnormalised direction of the closest piece.
                    if (tangent != null) {
                        tangent[0] = ux;
                        tangent[1] = uy;
                    }
                }
            }
            prevX = x;
            prevY = y;
        }
        if (wantProjection) {
            projected.longitude = bestLon;
            projected.latitude = bestLat;
        }
        if (wantNearest) {
            nearest.longitude = nearestLon;
            nearest.latitude = nearestLat;
        }
        return bestDist2;
    }

    /**
     * NaN after markStale until the next update completes.
     */
    public float getCourse() {
        return this.stale ? Float.NaN : this.course;
    }

    /**
     * With a segment, the speed-limit alert checks it against the value passed as offset and
     * reports to the listener. With null it resets the alert and clears the listener's panel.
     * Nothing happens without a listener.
     */
    private void drawSegment(RouteSegment segment, int offset) {
        AlertListener target = this.listener;
        if (target != null) {
            if (segment != null) {
                this.renderer.check(segment, offset, target);
                return;
            }
            this.renderer.reset();
            target.onPanel(null);
        }
    }

    /**
     * Only entries of type 1 are passed on, each with the speed truncated to int. If none is
     * found, including when indices is null, the panel is cleared.
     */
    private void applySegments(float speed, int[] indices) {
        boolean clear = true;
        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                int index = indices[i];
                RouteSegment segment = this.routeSource.getEntry(index);
                if (segment != null) {
                    switch (segment.getType()) {
                        case 1:
                            drawSegment(segment, (int) speed);
                            clear = false;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (clear) {
            clearSegments();
        }
    }

    private void clearSegments() {
        drawSegment(null, 0);
    }

    /**
     * this.heading minus the segment direction, or NaN when no heading is known. It is not
     * normalised, but callers only use cos and squared sine-based weights of it.
     */
    protected final double getHeadingError() {
        return Float.isNaN(this.heading) ? Double.NaN : this.heading - getVelocity();
    }

    /**
     * angleOf(y, x) on the last tangent, converted from degrees to radians.
     */
    protected final double getVelocity() {
        return Math.toRadians(Geo.angleOf(this.velocity[1], this.velocity[0]));
    }

    public void markStale() {
        this.stale = true;
    }
}
