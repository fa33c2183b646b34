/*
 * Map-matches a moving position against the route held in a SegmentView and drives a RouteLayer
 * with progress and guidance updates. Each update call fills in a missing position or course,
 * scores candidate route entries with tryCandidate, and keeps the lowest score in the inherited
 * best fields. It then hands over to advance, which decides whether the match is on the route and
 * notifies the layer. currentIndex, lastCos and bestIndex are written during scoring and read in
 * advance, so scoring must finish before advance runs. A reset flag set by buildLabel is sent once
 * with the next route dispatch.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class RouteTracker2 extends RouteTracker {
	/**
	 * Slot positions in the two-element {row, column} arrays returned by findNextCandidate.
	 */
	private static int nodeIndexSlot = 0;
	private static int edgeIndexSlot = 1;
	/**
	 * collectNext picks one of these three by the origin's getOffsetY(): 2 gives 0.8, 3 gives 1.5
	 * and any other value gives 0.4.
	 */
	private static double highThreshold = 1.5;
	private static double midThreshold = 0.8;
	private static double lowThreshold = 0.4;
	private final SegmentView routeData;
	/**
	 * Set when the view reports isAtEnd or when a kind-23 record lies within 0.05 of the position;
	 * it widens the scan window by one and is passed to containsValue. Cleared on seek or arrival.
	 */
	private boolean nearTurn;
	/**
	 * In notifyTurns a record matching one of these three flags ends its own reported entry;
	 * records that match none have their distance folded into the next reported entry.
	 */
	private boolean avoidKindI;
	private boolean avoidKindG;
	private boolean avoidKindH;
	private boolean hasNextTarget;
	/**
	 * Holds currentIndex from the previous update so that scanSegments can retry the previous
	 * match first.
	 */
	private int lastIndex2;
	/**
	 * -2 means never matched since construction, -1 means the match was lost, and any other value
	 * is the last bestIndex reported while on route.
	 */
	private int lastTarget;
	/**
	 * Counts down on on-route updates whose best cosine is at or below -0.85 and is reset to 3
	 * otherwise.
	 */
	private int stallCount;
	private boolean onRoute;
	private int currentIndex;
	/**
	 * Cosine of the winning candidate's heading error; -0.85 is roughly a 148 degree difference,
	 * i.e. travel against the segment.
	 */
	private double lastCos;
	private final RouteLayer listener4;
	private boolean pendingReset;
	private int lastSegment;
	private float segmentLength;
	/**
	 * Set by dispatch when the gradient argument is under 0.2; read and cleared on the next
	 * off-route update.
	 */
	private boolean slowFlag;

	/**
	 * Starts with the sentinels -1 and -2 and a stall budget of 3, and takes route, mapData and
	 * mapView from the viewport's active route; these must be set before update, because every
	 * path reads mapView.
	 */
	public RouteTracker2(SegmentView sv, Viewport map, SegmentStore scorer, RouteLayer navLayer, boolean avoidKindI, boolean avoidKindG, boolean avoidKindH) {
		super(map, scorer);
		this.lastIndex2 = -1;
		this.lastTarget = -2;
		this.stallCount = 3;
		this.lastSegment = -1;
		this.listener4 = navLayer;
		this.routeData = sv;
		this.avoidKindI = avoidKindI;
		this.avoidKindG = avoidKindG;
		this.avoidKindH = avoidKindH;
		this.route = map.getActiveRoute();
		this.mapData = this.route.getStore();
		this.mapView = this.mapData.getSecond();
	}

	/**
	 * Runs once per fix: normalises input, scores a window of route entries, then lets advance act
	 * on the winner.
	 */
	public void update(GeoPoint2 position, float course, float speed, GeoPoint2 displayPos) {
		// An invalid position is replaced by the first point of entry 0's geometry, when that
		// geometry yields a point.
		if (!position.isValid()) {
			this.initPosition(position);
		}

		float effectiveCourse;
		if (Float.isNaN(course)) {
			effectiveCourse = this.fetchRoute(position);
		} else {
			effectiveCourse = course;
		}

		// The window runs from getStartIndex for getEndIndex minus start entries. Example: start
		// 4, end 7 and 10 entries give 3 to search and 6 remaining; nearTurn makes it 4, capped at
		// 6.
		int startIdx = this.routeData.getStartIndex();
		int optionsPerSegment = this.routeData.getEndIndex();
		int segmentsToSearch = optionsPerSegment - startIdx;
		int remainingSegments = this.routeData.getEntryCount() - startIdx;
		if (this.routeData.isAtEnd()) {
			this.nearTurn = true;
		}

		// Reset so that advance sees -1 unless a window candidate wins below.
		this.currentIndex = -1;
		this.updateLocation(position, effectiveCourse, speed);
		int segmentsToScan = Math.min(segmentsToSearch + (this.nearTurn ? 1 : 0), remainingSegments);
		// Feature ids gathered during traversal become a filter; when none are gathered, every
		// entry in the window is tried.
		IndexSet validIndices = new IndexSet(4);
		this.traverseRoute(new SelectionHandler(this, validIndices));
		SortedIntSet skipFilter = new SortedIntSet(validIndices.toArray());

		int segment;
		for (segment = 0; segment < segmentsToScan; ++segment) {
			int idx = startIdx + segment;
			int selector = this.routeData.getEntry(idx);
			if (skipFilter.isEmpty() || skipFilter.contains(selector)) {
				this.tryCandidate(idx, selector, false);
			}
		}

		boolean useStored = this.resolvePosition(position, displayPos);
		// A stored position, or a winner heading roughly backwards, makes course follow heading
		// instead of the candidate's velocity.
		if (useStored || !Double.isNaN(this.lastCos) && !(this.lastCos > -0.8500000238418579)) {
			this.course = this.heading;
		}

		this.advance(position, speed, effectiveCourse, optionsPerSegment, useStored);
	}

	/**
	 * Scans every entry's point list for the first pair of consecutive points whose longitude and
	 * latitude ranges both contain the location. It returns the bearing in radians from the
	 * location to the second point, or 0 when no pair qualifies.
	 */
	private float fetchRoute(final GeoPoint2 location) {
		double[] currentPoint = new double[2];
		double[] nextPoint = new double[2];
		double locationLon = location.longitude;
		double locationLat = location.latitude;

		for (int i = 0; i < this.routeData.getEntryCount(); ++i) {
			int rawValue = this.routeData.getEntry(i);
			this.mapView.setElementAt(rawValue, this.tmpPoint);
			LocationProvider2 iterator = this.tmpPoint.build();
			if (iterator.isReady()) {
				iterator.fillPosition(currentPoint);
			}

			while (iterator.isReady()) {
				iterator.fillPosition(nextPoint);
				double dx = currentPoint[0];
				double nx = nextPoint[0];
				if (dx >= locationLon && nx <= locationLon || dx <= locationLon && nx >= locationLon) {
					double dy = currentPoint[1];
					double ny = nextPoint[1];
					if (dy >= locationLat && ny <= locationLat || dy <= locationLat && ny >= locationLat) {
						return (float) Math.toRadians(GeoUtils.bearingDegrees(location.latitude, location.longitude, nextPoint[1], nextPoint[0]));
					}
				}

				currentPoint[0] = nextPoint[0];
				currentPoint[1] = nextPoint[1];
			}
		}

		return 0.0F;
	}

	/**
	 * Leaves the position untouched when the first entry's geometry yields no point.
	 */
	private void initPosition(GeoPoint2 position) {
		this.mapView.setElementAt(this.routeData.getEntry(0), this.tmpPoint);
		LocationProvider2 route = this.tmpPoint.build();
		double[] data = new double[2];
		boolean initialized = false;
		if (route.isReady()) {
			route.fillPosition(data);
			initialized = true;
		}

		if (initialized) {
			position.longitude = data[0];
			position.latitude = data[1];
		}
	}

	/**
	 * On route means the position was not taken from storage and clearSegments holds for the
	 * winner loaded into tmpPoint. Otherwise the method reports arrival or loss, or projects onto
	 * the route.
	 */
	private void advance(GeoPoint2 location, float speed, float course, int routeLength, boolean posMatched) {
		if (this.bestIndex >= 0) {
			this.mapView.setElementAt(this.bestIndex, this.tmpPoint);
		}

		this.onRoute = this.clearSegments();
		this.lastIndex2 = this.currentIndex;
		if (!posMatched && this.onRoute) {
			// Only a change from -1 counts as found again; the first match after -2 just records
			// the target.
			if (this.lastTarget != this.bestIndex) {
				if (this.lastTarget == -1) {
					this.notifyFound();
				}

				this.lastTarget = this.bestIndex;
			}

			// Reaching the window end passed in by update moves the view on and drops the widened
			// window.
			if (this.currentIndex == routeLength) {
				this.routeData.seek(false);
				this.nearTurn = false;
			}

			if (!Double.isNaN(this.lastCos) && this.lastCos <= -0.8500000238418579) {
				--this.stallCount;
				if (speed >= 20.0F && this.stallCount <= 0) {
					this.notifyStuck();
				}
			} else {
				this.stallCount = 3;
				// hasFlag chooses whether the distance is measured towards the end or the start of
				// the matched geometry.
				double distanceRemaining = this.projectCost(location, this.routeData.hasFlag(this.currentIndex));
				this.notifyTurns(speed, this.currentIndex, distanceRemaining);
				this.emitSegments(speed, this.currentIndex, distanceRemaining);
			}
		} else {
			if (this.slowFlag && this.routeData.isFinished()) {
				this.notifyArrived();
				this.nearTurn = false;
			} else if (this.lastTarget != -1 && this.lastTarget != -2) {
				this.lastTarget = -1;
				this.notifyLost();
			} else {
				this.searchNearest(location, course);
			}

			this.slowFlag = false;
		}
	}

	/**
	 * Features reported through this callback are tried without a route index, so they earn no
	 * bonus and are skipped when the current best already passes clearSegments.
	 */
	public boolean onEvent(SelectionListener listener, int featureId, Object payload) {
		this.tryCandidate(-1, featureId, false);
		return true;
	}

	/**
	 * Retries the last matched pair in progressive mode and falls back to the base scan when there
	 * is no previous pair or its score exceeds 400.
	 */
	protected void scanSegments() {
		this.hasNextTarget = this.onRoute && this.lastIndex != -1;
		if (this.lastIndex2 < 0 || this.lastIndex < 0 || !this.tryCandidate(this.lastIndex2, this.lastIndex, true)) {
			super.scanSegments();
		}
	}

	/**
	 * The score starts from evaluateSegment, subtracts 1225 for window entries when a target
	 * exists or none was ever matched, and adds 2025 times the squared weight of the heading
	 * error. Because the comparison is <=, a later equal score replaces the earlier one. heading
	 * is read before the possible sign flip and curH after it.
	 */
	private boolean tryCandidate(int previousSeg, int segmentId, boolean progressive) {
		LocationProvider2 route = this.pathAt(segmentId);
		boolean hasPrevious = previousSeg != -1;
		if (!hasPrevious && this.clearSegments()) {
			return false;
		} else {
			double score = this.evaluateSegment(route);
			if (Double.isInfinite(score)) {
				return false;
			} else {
				double heading = this.getHeadingError();
				if (hasPrevious) {
					this.flipSign(this.velocity, previousSeg);
				}

				if (!progressive && hasPrevious && (this.hasNextTarget || this.lastTarget == -2)) {
					score -= 1225.0d;
				}

				double cos = 1.0d;
				double curH = this.getHeadingError();
				if (!Double.isNaN(curH)) {
					cos = Math.cos(curH);
					double headingCost = this.weight(curH, cos);
					score += headingCost * headingCost * 2025.0d;
				}

				if (score <= this.bestDistance) {
					this.bestDistance = score;
					this.bestPosition.copyFrom(this.position);
					this.bestIndex = segmentId;
					this.bestHeading = heading;
					this.currentIndex = previousSeg;
					this.lastCos = cos;
					this.course = (float)this.getVelocity();
				}

				return progressive && score <= 400.0d;
			}
		}
	}

	/**
	 * Uses whatever geometry tmpPoint currently holds, so callers must load it first, as advance
	 * does with bestIndex.
	 */
	private boolean clearSegments() {
		return this.tmpPoint.isLoop() && this.routeData.containsValue(this.bestIndex, this.nearTurn);
	}

	/**
	 * Builds the record and distance lists for the first row at or after the current index that
	 * has a simple-kind record. Example: remainingCost 0.3 and a next-row score of 0.5 give
	 * cumulativeCost 0.8; with segmentLength 2.0 the progress passed on is 0.4.
	 */
	private void emitSegments(float bearing, int currentRouteIndex, double remainingCost) {
		int activeIndex = this.findNextNonEmpty(currentRouteIndex);
		if (activeIndex != this.lastSegment) {
			this.segmentLength = this.routeData.getValue(this.lastSegment + 1) - this.routeData.getValue(activeIndex +1);
			this.lastSegment = activeIndex;
		}

		double limit = this.routeData.getWeight(activeIndex +1);
		// Boundary rows always add the remaining cost; other rows add it only when their weight is
		// non-zero.
		if (this.routeData.isBoundary(activeIndex)) {
			limit += remainingCost;
		} else if (limit != 0.0D) {
			limit += remainingCost;
		}

		double cumulativeCost = remainingCost;
		if (activeIndex != currentRouteIndex && currentRouteIndex +1 < this.routeData.getColumnCount()) {
			cumulativeCost = remainingCost + this.routeData.getScore(currentRouteIndex +1);
		}

		Vector obstacles = new Vector();
		Vector distances = new Vector();
		this.collectCurrent(cumulativeCost, activeIndex, obstacles, distances);
		double totalCost = cumulativeCost + this.routeData.getValue(activeIndex +1);
		this.collectNext(activeIndex, obstacles, distances);
		DataRecord[] removeNext = new DataRecord[obstacles.size()];
		obstacles.copyInto(removeNext);

		int i = 0;
		double[] obstacleDistances = new double[distances.size()];
		Enumeration elements = distances.elements();

		while (elements.hasMoreElements()) {
			obstacleDistances[i] = (Double) elements.nextElement();
			++i;
		}

		this.mapView.setElementAt(this.lastIndex, this.tmpPoint);
		this.dispatch(removeNext, obstacleDistances, bearing, limit, totalCost, this.tmpPoint.isHidden(), Math.min(1.0D, cumulativeCost / this.segmentLength));
	}

	/**
	 * Adds lookahead records from the next non-empty row unless the next row's score exceeds the
	 * threshold. Example: offset 2 and score 0.9 exceed 0.8, so nothing is added. Only the first
	 * record carries the distance; the rest get 0.
	 */
	private void collectNext(int index, Vector outRecords, Vector distances) {
		int nextNonEmpty = this.findNextNonEmpty(index +1);
		if (index +1 < this.routeData.getEntryCount()) {
			double boundary = this.routeData.getScore(index +1);
			DataRecord[] nextRow = this.routeData.getRow(nextNonEmpty);
			RoutePoint origin = new RoutePoint();
			this.mapView.setElementAt(this.routeData.getEntry(index), origin);
			double threshold = 0.0D;
			switch (origin.getOffsetY()) {
				case 2:
					threshold = midThreshold;
					break;
				case 3:
					threshold = highThreshold;
					break;
				default:
					threshold = lowThreshold;
			}

			if (boundary > threshold) {
				return;
			}

			if (nextRow == null) {
				outRecords.addElement(null);
				distances.addElement(new Double(boundary));
			} else {
				int count = 0;

				for (int j = 0; j < nextRow.length; ++j) {
					if (nextRow[j].isSimpleKind()) {
						outRecords.addElement(nextRow[j]);
						distances.addElement(new Double(count == 0 ? boundary : 0.0D));
						++count;
					}
				}
			}
		}
	}

	/**
	 * Runs first in emitSegments, so an empty vector here means this row added nothing and a null
	 * placeholder carries the distance instead.
	 */
	private void collectCurrent(double remainingCost, int routeIndex, Vector outRecords, Vector distances) {
		DataRecord[] records = this.routeData.getRow(routeIndex);
		int activeIndex;
		int i;
		DataRecord record;
		if (records != null) {
			activeIndex =  0;

			for (i = 0; i < records.length; ++i) {
				record = records[i];
				if (record.isSimpleKind()) {
					outRecords.addElement(record);
					distances.addElement(new Double(activeIndex == 0 ? remainingCost : 0.0D));
					if (record.getKind() == 23 && remainingCost < 0.05000000074505806) {
						this.nearTurn = true;
					}

					++activeIndex;
				}
			}
		}

		if (outRecords.isEmpty()) {
			outRecords.addElement(null);
			distances.addElement(new Double(remainingCost));
		}

	}

	/**
	 * Collects up to three records through findNextCandidate and stops once a span exceeds 1.0.
	 * Non-matching records leave count unchanged, so their slot is overwritten and their distance
	 * is added to the next entry. No entry stops the layer.
	 */
	private void notifyTurns(float heading, int routeIndex, double remainingCost) {
		int[][] rows = new int[3][];
		double[] segmentDistances = new double[3];
		DataRecord[] records = new DataRecord[3];
		int count = 0;
		int currentRow = routeIndex;
		int currentCol = -1;
		double remaining = 0.0D;
		double previousRemaining = 0.0D;

		while (count < 3 && (rows[count] = this.findNextCandidate(currentRow, currentCol, remainingCost)) != null) {
			currentRow = rows[count][nodeIndexSlot];
			currentCol = rows[count][edgeIndexSlot];
			records[count] = this.routeData.getRow(currentRow)[currentCol];
			double carryOver = remainingCost;
			int carryRow = routeIndex;
			if (count != 0) {
				carryOver = records[count - 1].getScaledValue();
				carryRow = rows[count - 1][nodeIndexSlot];
			}

			double segmentDistance = this.remainingCost(currentRow, records[count], carryOver, carryRow);
			segmentDistances[count] = remaining + segmentDistance;
			double span = count == 0 ? segmentDistances[count] : previousRemaining + segmentDistance;
			if (span > 1.0D) {
				break;
			}

			DataRecord record = records[count];

			if (record.isKind25() && this.avoidKindI || record.isMidRange() && this.avoidKindG || record.isKind24() && this.avoidKindH) {
				previousRemaining += segmentDistance;
				remaining = 0.0;
				++count;
			} else {
				remaining += segmentDistance;
			}
		}

		if (count > 0) {
			if (segmentDistances.length > 0 && this.listener4 != null) {
				this.listener4.updatePoints(segmentDistances, heading, records);
			}
		} else if (this.listener4 != null) {
			this.listener4.stop();
		}

	}

	/**
	 * The float passed in is the speed from advance; isNext holds when the first distance, less
	 * distanceFromSpeed(3000, speed), is under 5.05.
	 */
	private void dispatch(DataRecord[] records, double[] distances, float heading, double gradient, double emergency, boolean isFirst, double delay) {
		boolean isNext = distances[0] - Utils.distanceFromSpeed(3000L, heading) < 5.050000190734863;
		this.slowFlag = gradient < 0.20000000298023224;
		this.listener4.updateRoute(records, distances, heading, gradient, emergency, isNext, isFirst, this.pendingReset, delay);
		this.pendingReset = false;
	}

	/**
	 * Within one row, the cost is the start distance minus the record's scaled value; across rows,
	 * the following row's ratio is added, or -1 is returned past the slot count.
	 */
	private double remainingCost(int currentRow, DataRecord current, double fromDistance, int previousRow) {
		if (currentRow == previousRow) {
			return fromDistance - current.getScaledValue();
		} else {
			return previousRow +1 < this.routeData.getSlotCount() ? fromDistance + this.routeData.getRatio(previousRow +1) : -1.0D;
		}
	}

	/**
	 * Entries without the flag run the other way, so both vector components are negated.
	 */
	private void flipSign(double[] vector, int routeIndex) {
		if (!this.routeData.hasFlag(routeIndex)) {
			vector[0] *= -1.0D;
			vector[1] *= -1.0D;
		}

	}

	/**
	 * Returns the last index when no later row has a simple-kind record.
	 */
	private int findNextNonEmpty(int index) {
		int total = this.routeData.getEntryCount();

		for (int r = index; r < total; ++r) {
			DataRecord[] row = this.routeData.getRow(r);
			if (row != null) {
				for (int j = 0; j < row.length; ++j) {
					if (row[j].isSimpleKind()) {
						return r;
					}
				}
			}
		}

		return total -1;
	}

	/**
	 * On the start row the search begins after startCol and accepts only values not above
	 * minValue; on later rows it takes the first extended-kind record. Returns null when there is
	 * none.
	 */
	private int[] findNextCandidate(int startRow, int startCol, double minValue) {
		int total = this.routeData.getEntryCount();

		for (int r = startRow; r < total; ++r) {
			DataRecord[] row = this.routeData.getRow(r);
			if (row != null) {
				for (int j = r == startRow ? startCol + 1 : 0; j < row.length; ++j) {
					if (row[j].isExtendedKind() && (r != startRow || !(row[j].getScaledValue() > minValue))) {
						int[] result = new int[]{r, j};
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Projects the location onto every entry and gives the layer the nearest point, or null when
	 * every projection is infinite.
	 */
	private void searchNearest(GeoPoint2 location, float heading) {
		GeoPoint2 bestPoint = new GeoPoint2();
		GeoPoint2 distanceDelta = new GeoPoint2();
		double[] bestVector = new double[2];
		double[] vector = new double[2];
		double best = Double.POSITIVE_INFINITY;
		int segments = this.routeData.getEntryCount();

		double distance;
		for (int i = 0; i < segments; ++i) {
			distance = this.projectOnto(this.pathAt(this.routeData.getEntry(i)), location, vector, distanceDelta);
			if (distance < best) {
				best = distance;
				bestPoint.copyFrom(distanceDelta);
				System.arraycopy(vector, 0, bestVector, 0, vector.length);
				this.flipSign(bestVector, i);
			}
		}

		if (Double.isInfinite(best)) {
			bestPoint = null;
		}

		this.listener4.setBounds(location, bestPoint);
	}

	private void notifyLost() {
		this.listener4.clear();
	}

	private void notifyFound() {
		this.listener4.resume();
	}

	private void notifyStuck() {
		this.listener4.start();
	}

	private void notifyArrived() {
		this.listener4.pause();
	}

	/**
	 * Works in local planar coordinates scaled by 1000 around the position to find the closest
	 * point on tmpPoint's polyline. It then sums the distance in km from that point through the
	 * vertices to the end (forward) or the start. closestIndex is the end vertex of the closest
	 * segment, so the backward walk begins at its start vertex.
	 */
	private double projectCost(GeoPoint2 position, boolean forward) {
		double startLatitude = position.latitude;
		double startLongitude = position.longitude;
		double lonScale = 1000.0D * Angles.scaleFor(startLatitude);
		double latScale = 1000.0D * Angles.baseScale();
		LocationProvider2 route = this.tmpPoint.build();
		double[] previous = new double[2];
		double[] current = new double[2];
		double[] candidate = new double[2];
		double[] closest = new double[2];
		double[][] coordinates = new double[this.tmpPoint.getSize()][];
		int index = 0;
		int closestIndex = -1;
		double minimumDistance = Double.POSITIVE_INFINITY;

		while (route.isReady()) {
			route.fillPosition(current);
			coordinates[index] = new double[]{current[0], current[1]};
			double x = (current[0] - startLongitude) * lonScale;
			double y = (current[1] - startLatitude) * latScale;
			if (index == 0) {
				previous[0] = x;
				previous[1] = y;
				++index;
			} else {
				Utils.closestPointOnSegment(candidate, 0.0D, 0.0D, previous[0], previous[1], x, y);
				double candidateDistance = candidate[0] * candidate[0] + candidate[1] * candidate[1];
				if (candidateDistance <= minimumDistance) {
					minimumDistance = candidateDistance;
					System.arraycopy(candidate, 0, closest, 0, candidate.length);
					closestIndex = index;
				}

				previous[0] = x;
				previous[1] = y;
				++index;
			}
		}

		double currentLongitude = closest[0] / lonScale + startLongitude;
		double currentLatitude = closest[1] / latScale + startLatitude;
		double projectedDistance = 0.0D;

		while (true) {
			boolean canMove = forward ? closestIndex < coordinates.length : closestIndex > 0;
			if (!canMove) {
				return projectedDistance;
			}

			double[] nextPoint = coordinates[forward ? closestIndex++ : --closestIndex];
			current[0] = nextPoint[0];
			current[1] = nextPoint[1];
			projectedDistance += GeoUtils.distanceKm(currentLatitude, currentLongitude, current[1], current[0]);
			currentLongitude = current[0];
			currentLatitude = current[1];
		}
	}

	/**
	 * Only raises the flag; the next dispatch sends it and clears it.
	 */
	public void buildLabel() {
		this.pendingReset = true;
	}
}
