/*
 * Animates a map pan. start sets up a timed motion, and run, rescheduled through the canvas's
 * runLater, moves the map one integer step per tick until time runs out or the distance test ends
 * it; cancel stops further ticks.
 */
package unnamed;

class MotionAnimator implements Runnable {

	private long startTime;
	private long endTime;
	private double[] startCoords;
	private int[] endCoords;
	private Container display;
	private int stopDistance;
	private boolean running;
	private double maxSpeed;
	private double lastY;
	private double lastX;
	private final MapScreen owner;

	public void start(long endTime, long startTime, double[] coords, int[] step, double speed, MapView4 map) {
		this.endTime = endTime;
		this.startTime = startTime;
		this.startCoords = coords;
		this.endCoords = step;
		// Speed is capped at 5, so a speed of 7.5 becomes 5.
		this.maxSpeed = (speed > 5.0D) ? 5.0D : speed;
		this.lastX = step[0];
		this.lastY = step[1];
		this.running = true;
		this.stopDistance = computeStopDistance(map);
	}

	private int computeStopDistance(MapView4 map) {
		return (int) MapScreen.distanceBetween(this.owner, 0, 0, map.getOffsetY(), map.getOffsetX());
	}

	public void cancel() {
		this.running = false;
	}

	public void run() {
		long now = System.currentTimeMillis();
		// After cancel, run does nothing and does not reschedule, which ends the chain of ticks.
		if (this.running){
			if(now < this.endTime) {
				double x = coordinateAt(now, this.startCoords[0], this.endCoords[0]);
				double y = coordinateAt(now, this.startCoords[1], this.endCoords[1]);
				int dx = (int) (x - this.lastX);
				int dy = (int) (y - this.lastY);
				// lastX and lastY advance only when a whole-pixel move happens, so fractional
				// progress carries over to later ticks.
				if (dx != 0 || dy != 0) {
					moveBy(dx, dy);
					this.lastX = x;
					this.lastY = y;
				}
				int d = (int) MapScreen.distanceBetween(this.owner, (int) x, (int) y, this.endCoords[0], this.endCoords[1]);
				if (d < this.stopDistance)
					this.display.runLater(this);
				else
					finish();
			}
            else {
				// Past endTime the map jumps straight to the final position and the animation
				// finishes.
				double x = decelerationDistance(this.endCoords[0], this.startCoords[0]);
				double y = decelerationDistance(this.endCoords[1], this.startCoords[1]);
				int dx = (int) (x - this.lastX);
				int dy = (int) (y - this.lastY);
				if (dx != 0 || dy != 0) {
					moveBy(dx, dy);
				}
				finish();
			}
		}
	}

	public void moveBy(int x, int y) {
		MapScreen.getMapView(this.owner).translate(x, y);
		MapScreen.scrollBy(this.owner, x, y, MapScreen.getZoomLevel(this.owner));
		MapScreen.getMapRenderer(this.owner).refresh();
	}

	public void finish() {
		MapScreen.notifyFinished(this.owner);
	}


	/**
	 * Equals coord plus of times maxSpeed squared over 0.0104; with of 1 and maxSpeed 5 this adds
	 * about 2403.8.
	 */
	private double decelerationDistance(int coord, double of) {
		return coord - of / 2.0D * (this.maxSpeed * this.maxSpeed) / -0.0052D;
	}


	private double coordinateAt(long now, double start, int delta) {
		long elapsed = now - this.startTime;
		// With start 1, maxSpeed 5 and 100 ms elapsed, this gives delta + 500 - 26 = delta + 474.
		return delta + this.maxSpeed * start * elapsed + -0.0026D * start * elapsed * elapsed;
	}

	MotionAnimator(MapScreen owner) {
		this.owner = owner;
		this.display = MainController.getInstance().getCanvas();
		this.lastX = 0.0D;
		this.lastY = 0.0D;
		this.running = true;
	}
}
