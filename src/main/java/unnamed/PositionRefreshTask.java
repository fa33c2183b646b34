/*
 * While the locator has no fix, republishes the owner's cached location as a GpsEvent. performTask
 * does so at most once per 15000 ms; onChanges does so at once and restarts that interval. Invalid
 * fixes are not posted but still restart the interval.
 */
package unnamed;

public class PositionRefreshTask extends GpsNotifier implements CellListener {

	private GpsTracker owner;
	/**
	 * Starts at 0, so the first performTask without a fix posts right away.
	 */
	private long lastFixTime;

	public PositionRefreshTask(GpsTracker owner) {
		super(owner.getLocator());
		this.owner = owner;
	}

	public boolean performTask() {
		if (!(owner.getLocator().isPositionFixed())) {
			final long now = System.currentTimeMillis();
			if (now - lastFixTime > 15000L) {
				final LocationFix2 fix = owner.cachedLocation();
				if (fix.isValid()) {
					postEvent(new GpsEvent(fix));
				}
				lastFixTime = now;
			}
		}

		return super.performTask();
	}

	public void onChanges(PropertyChange[] fixes) {
		if (!(owner.getLocator().isPositionFixed())) {
			final LocationFix2 fix = owner.cachedLocation();
			if (fix.isValid()) {
				postEvent(new GpsEvent(fix));
			}
			lastFixTime = System.currentTimeMillis();
		}
	}
}
