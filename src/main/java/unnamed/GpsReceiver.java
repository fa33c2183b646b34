/*
 * Runs a GPS source on a background worker loop that connects, pulls readings into a scratch fix
 * and publishes them as the latest fix, along with derived distance and direction. Subclasses
 * supply connect, disconnect and pullGpsData, and performTask calls them each cycle. It turns each
 * result code, whose labels are in readingResultString, into state changes and events on the
 * optional notifier. The getters read the latest fix under lock and report nothing unless the
 * receiver is both connected and fixed. Connect and disconnect are serialized on connectLock, and
 * ensureRunning or a 30 s no-fix timeout forces a reset and reconnect.
 */
package unnamed;

public abstract class GpsReceiver extends Worker implements GpsDataSource, PositionSource {

	/**
	 * Labels for the reading result codes 0 to 5 returned by pullGpsData, indexed by code.
	 */
	private String[] readingResultString = { "unknow", "GPS_READ_NO_MOVE", "GPS_READ_MOVE", "GPS_READ_POS_NOT_FIXED", "GPS_READ_FAIL", "GPS_READ_NO_CHANGE" };

	private final GpsFix recentData = new GpsFix();

	/**
	 * Scratch fix filled by pullGpsData; it is copied into recentData only on a moving reading
	 * (code 2).
	 */
	private final GpsFix buffer = new GpsFix();
	/**
	 * Metres covered between the last two moving fixes; zero on a no-move or no-fix reading.
	 */
	private double currentDistance;

	private volatile boolean connected;
	private volatile boolean positionFixed;
	protected volatile String lastDiagnosticLineReceived;
	private long lastUpdateTime;
	private long lastChangeTime;
	private GpsNotifier notifier;

	private final Object lock = new Object();
	private final Object connectLock = new Object();
	/**
	 * Time of the last reading or reset; zero means the no-fix timer has not started.
	 */
	private long lastFixOrReset;
	private volatile boolean disconnect;
	private volatile boolean ensureRunning;
	private float lastOrientation = Float.NaN;

	protected GpsReceiver() {
		super("GPS facade");
		setPriority(Thread.MAX_PRIORITY);
		// The worker is paused before start, so the loop waits until ensureRunning resumes it.
		pauseWorker();
		start();
	}
	public final boolean isPositionFixed() {
		synchronized (this.lock) {
			return isFixed();
		}
	}

	public float getCurrentSpeed() {
		synchronized (this.lock) {
			// Returns the bearing field, which performTask uses as a speed when averaging
			// distance.
			return isFixed() ? this.recentData.bearing : Float.NaN;
		}
	}

	public double getCurrentDistance() {
		synchronized (this.lock) {
			// A NaN distance, a lost fix or an invalid last position all read as zero.
			if (Double.isNaN(this.currentDistance) || !isFixed() || !this.recentData.coords.isValid())
				return 0.0D;
			return this.currentDistance;
		}
	}

	public boolean getCurrentLocation(GeoPoint2 pos) {
		synchronized (this.lock) {
			if (!isFixed())
				return false;
			if (pos != null)
				pos.copyFrom(this.recentData.coords);
			return true;
		}
	}

	public float getCourse() {
		synchronized (this.lock) {
			// The accuracy field holds the bearing from the previous position to the current one,
			// set in performTask.
			return (isFixed() && this.recentData.coords.isValid()) ? this.recentData.accuracy : Float.NaN;
		}
	}

	public short getVisibleSatellitesNr() {
		synchronized (this.lock) {
			return isFixed() ? this.recentData.satellites : -1;
		}
	}

	private boolean isFixed() {
		return (this.connected && this.positionFixed);
	}

	public final boolean isConnected() {
		return this.connected;
	}

	/**
	 * This only requests a connection; the worker performs the reset on its next cycle, so
	 * connected may still be false on return.
	 */
	public final void ensureRunning() throws AppException {
		String err = getErrorMessage();
		if (err != null)
			throw new AppException(err);
		if (!this.connected) {
			this.ensureRunning = true;
			setDelay(0);
			if (!isCurrent() && isPaused())
				resumeWorker();
		}
	}

	public void pause() {
		pauseWorker();
		doDisconnect();
	}

	/**
	 * Disconnects and clears the notifier before the subclass hook, so the next cycle connects
	 * from a clean state.
	 */
	private final void reset() throws AppException {
		synchronized (this.connectLock) {
			String err = getErrorMessage();
			if (err != null)
				throw new AppException(err);
			doDisconnect();
			GpsNotifier h = this.notifier;
			if (h != null)
				h.clear();
			onReset();
		}
	}

	protected void onReset() {
	}
	protected abstract void connect();

	protected abstract void disconnect();

	protected abstract byte pullGpsData(GpsFix fix) throws InterruptedException;

	public void addListener(TripListener l) {
		GpsNotifier h = this.notifier;
		if (h != null)
			h.addListener(l);
	}

	public void removeListener(TripListener l) {
		GpsNotifier h = this.notifier;
		if (h != null)
			h.removeListener(l);
	}

	public String getLastDiagnosticLine() {
		return this.lastDiagnosticLineReceived;
	}

	public String getErrorMessage() {
		return null;
	}

	public GpsFix getRecentData() {
		return this.recentData;
	}

	public boolean performTask() {
		setDelay(0);

		if (this.connected) {
			// r starts at 4, so a throw on the first read, or a stop before any read, is handled
			// as a failure and disconnects.
			byte r = 4;
			long now = System.currentTimeMillis();
			try {
				// keep reading while the receiver reports no change
				while (!this.stop) {
					r = pullGpsData(this.buffer);
					if (r != 5)
						break;
					this.lastFixOrReset = now;
					checkOrientation();
				}
			} catch (Throwable t) {
			}
			switch (r) {
			case 5:
				this.lastFixOrReset = now;
				break;

			case 2:
				this.lastFixOrReset = now;
				this.lastUpdateTime = now;
				this.lastChangeTime = now;
				this.positionFixed = true;
				// A bearing of 400 or more marks a missing value, so the previous value is kept.
				if (this.buffer.bearing >= 400.0F) {
					this.buffer.bearing = this.recentData.bearing;
				}
				synchronized (this.lock) {
					if (this.recentData.coords.isValid()) {
						long difftm = this.buffer.timestamp - this.recentData.timestamp;
						// Within 3 s, distance is speed times time: averages of 36 and 36 over
						// 1000 ms give 36*1000/3600 = 10. Larger or negative gaps use the distance
						// in km times 1000 instead.
						if (difftm < 3000L && difftm >= 0L) {
							this.currentDistance = ((this.buffer.bearing + this.recentData.bearing) / 2.0F) * (float) difftm / 3600.0F;
						} else {
							this.currentDistance = GeoUtils.distanceKm(this.buffer.coords, this.recentData.coords) * 1000.0D;
						}
					} else {
						this.currentDistance = 0.0D;
					}
				}

				if (Double.isNaN(this.currentDistance))
					this.currentDistance = 0.0D;
				if (this.recentData.coords.isValid() && this.buffer.coords.isValid())
					this.buffer.accuracy = GeoUtils.bearing(this.recentData.coords, this.buffer.coords);
				this.buffer.copyTo(this.recentData);

				GpsNotifier h = this.notifier;
				if (h != null)
					h.postEvent(new GpsEvent(true, this.recentData));
				break;
			case 1:

				this.lastFixOrReset = now;
				this.lastUpdateTime = now;
				synchronized (this.lock) {
					this.positionFixed = true;
					this.currentDistance = 0.0D;
				}
				// After more than 3 s without a moving reading, the speed field is zeroed so a
				// stationary receiver stops reporting its old speed.
				if (this.lastUpdateTime - this.lastChangeTime > 3000L) {
					this.recentData.bearing = 0.0F;
				}
				h = this.notifier;
				if (h != null)
					h.postEvent(new GpsEvent(false, this.recentData));
				break;
			case 3:

				// The first not-fixed reading starts the 30 s timer. After 30 s without a fix, the
				// receiver disconnects and requests a reconnect instead of posting loss of fix.
				if (this.lastFixOrReset == 0L) {
					this.lastFixOrReset = now;
				} else if (now - this.lastFixOrReset > 30000L) {
					this.lastFixOrReset = now;
					notifyTimeout();
					break;
				}
				synchronized (this.lock) {
					this.positionFixed = false;
					this.currentDistance = 0.0D;
				}
				MainController.getInstance().getDisplayState().suspend();

				h = this.notifier;
				if (h != null)
					h.postEvent(new GpsEvent(5));
				break;
			case 4:

				// The next cycle sees the receiver disconnected and reconnects, unless dispose has
				// set disconnect.
				this.lastFixOrReset = now;
				doDisconnect();
				break;
			}
		} else if (this.ensureRunning) {
			try {
				synchronized (this.connectLock) {
					reset();
					this.ensureRunning = false;
				}
			} catch (AppException e) {
			}
		} else if (!this.disconnect) {
			GpsNotifier h = this.notifier;
			if (h != null)
				h.postEvent(new GpsEvent(1));
			try {
				doConnect();
			} catch (Throwable t) {
				h = this.notifier;
				if (h != null)
					h.postEvent(new GpsEvent(3));
				// A failed connect waits 5 s before the next attempt.
				setDelay(5000);
			}
		}
		checkOrientation();
		return true;
	}

	protected float getAzimuthDegrees() {
		return Float.NaN;
	}

	private void checkOrientation() {
		GpsNotifier h = this.notifier;

		float azm;
		if (h != null) {
			azm = Float.NaN;
			try {
				azm = getAzimuthDegrees();
			} catch (Exception e) {
			}
			// A new azimuth is accepted only if it differs by at least 10 degrees both ways round
			// the circle. For 355 against 3, the gap is 352 and 360-352 = 8, so the old value
			// stays. The last accepted value is posted in radians on every call.
			if (!Float.isNaN(azm) && (Float.isNaN(this.lastOrientation) || Math.abs(azm - this.lastOrientation) % 360.0F >= 10.0F && 360.0F - Math.abs(azm - this.lastOrientation) % 360.0F >= 10.0F))
				this.lastOrientation = azm;
			if (!Float.isNaN(this.lastOrientation))
				h.postEvent(new GpsEvent((float) Math.toRadians(this.lastOrientation)));
		}
	}

	private void doConnect() {
		synchronized (this.connectLock) {
			if (!this.connected) {
				connect();
				// connected is set only after connect returns, so a throwing connect leaves the
				// state unchanged and performTask retries.
				this.connected = true;
				this.positionFixed = false;
				GpsNotifier h = this.notifier;
				if (h != null) {
					h.suspend();
					h.postEvent(new GpsEvent(2));
				}
			}
		}
	}

	private void doDisconnect() {
		synchronized (this.connectLock) {
			if (this.connected) {
				disconnect();
				this.connected = false;
				this.positionFixed = false;
				this.lastDiagnosticLineReceived = null;
				GpsNotifier h = this.notifier;
				if (h != null) {
					h.resume();
					h.postEvent(new GpsEvent(4));
				}
			}
		}
	}

	public void dispose() {
		pauseWorker();
		// disconnect is set before disconnecting so that a running cycle does not reconnect.
		this.disconnect = true;
		doDisconnect();
		GpsNotifier h = this.notifier;
		if (h != null)
			h.shutdown();
		this.notifier = null;
		killWorker();
	}

	void notifyTimeout() {
		try {
			doDisconnect();
			// ensureRunning sets the flag, and the worker's next cycle resets and then reconnects.
			ensureRunning();
		} catch (AppException e) {
		}
	}

	protected boolean exceptionHandler(Throwable t) {
		return true;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void setNotifier(GpsNotifier notifier) {
		this.notifier = notifier;
	}

	public long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

}
