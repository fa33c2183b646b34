package unnamed;

/**
 * Copies one reading of the odometer into the stats buffer of a
 * {@link DataRefreshTask}; run on the display thread.
 */
class StatsUpdater implements Runnable {
	private final DataRefreshTask owner;
	private final double tripDistance;
	private final double distance;
	private final float tripSpeed;
	private final float speed;
	private final float speedAverage;
	private final long time;

	StatsUpdater(DataRefreshTask owner, double tripDistance, double distance, float tripSpeed,
			float speed, float speedAverage, long time) {
		this.owner = owner;
		this.tripDistance = tripDistance;
		this.distance = distance;
		this.tripSpeed = tripSpeed;
		this.speed = speed;
		this.speedAverage = speedAverage;
		this.time = time;
	}

	public void run() {
		DataRefreshTask.getBuffer(this.owner).update(this.tripDistance, this.distance,
				this.tripSpeed, this.speed, this.speedAverage, this.time);
	}
}
