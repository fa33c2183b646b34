package unnamed;

/**
 * Utility-class to request location feedback from the user and handle the interaction with the {@link GpsReceiver}.
 */
public class LocationWaiter extends BackgroundTask2 implements TripListener {
    private final GpsReceiver locator;
    private final boolean blocking;
    /**
     * When false, execute pauses the receiver and returns immediately without waiting.
     */
    private boolean requesting;
    private int timeout;
    private LocationFix2 result;
    /**
     * Volatile because callbacks clear it on other threads while execute tests it in its loop; it
     * is also changed under the lock.
     */
    private volatile boolean waiting;
    /**
     * When true, state codes 2 to 5 keep waiting set to true; when false, they end the wait.
     */
    private boolean active;
    private boolean hasHint;
    private boolean hasWarning;
    private final Object lock;

    public LocationWaiter(GpsReceiver locator, boolean blocking) {
        super();
        this.locator = locator;
        this.lock = new Object();
        this.blocking = blocking;
    }

    public void onUpdate(boolean newPoint, GeoPoint2 position, float speed, float course, GpsDataSource dataSource) {
        synchronized (this.lock) {
            // Every position update ends the wait, whether or not this waiter is blocking.
            this.result = position;
            this.waiting = false;
            this.lock.notify();
        }
    }

    /**
     * Takes the given fix and stops waiting, but only if this waiter is blocking.
     */
    public void onEvent(LocationFix2 fix) {
        if (this.blocking) {
            synchronized (this.lock) {
                this.result = fix;
                this.waiting = false;
                this.lock.notify();
            }
        }
    }

    public void onText(String text, GpsDataSource dataSource) {
    }

    /**
     * Updates the status text and the wait state for the receiver's state codes.
     */
    public void onKey(int key, GpsDataSource dataSource) {
        synchronized (this.lock) {
            switch (key) {
                case 1:
                    setStatus(LocaleStrings.getString(211));
                    break;
                case 2: {
                    String text = (this.active ? LocaleStrings.getString(207)
                            : LocaleStrings.getString(212));
                    if (this.active) {
                        if (this.hasHint) {
                            text += ('\n' + LocaleStrings.getString(213));
                        }
                        if (this.hasWarning) {
                            text += ('\n' + LocaleStrings.getString(210));
                        }
                    }
                    setStatus(text);
                    // With active false, this state ends the wait after the status text is shown.
                    this.waiting = this.active;
                    break;
                }
                case 3:
                case 4:
                    // The stored result is cleared, so a wait ended after this state gives no fix
                    // unless a later update arrives.
                    this.result = null;
                    this.waiting = this.active;
                    if (this.waiting && this.requesting) {
                        setStatus(LocaleStrings.getString(key == 4 ? 219 : 77));
                    }
                    break;
                case 5:
                    this.waiting = this.active;
                    break;
                default:
            }
            // Notifies for every code, including unhandled ones, so the waiter wakes up and checks
            // its loop condition again.
            this.lock.notify();
        }
    }

    public void onProgress(float progress) {
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (this.lock) {
            // Wakes the waiting thread so it sees the cancel now, not at the end of its current
            // wait period.
            this.lock.notify();
        }
    }

    public boolean execute() throws ChainedException {
        if (!this.requesting) {
            this.locator.pause();
            return true;
        }
        try {
            try {
                // The result is cleared and waiting is set before the listener is registered, so
                // no fix left from an earlier request is returned.
                this.result = null;
                this.waiting = true;
                this.locator.addListener(this);
                this.locator.ensureRunning();
                long time = System.currentTimeMillis();
                synchronized (this.lock) {
                    // A negative timeout means wait with no limit. Otherwise the loop stops once
                    // the elapsed milliseconds pass the timeout. Each wait lasts at most 120000 ms
                    // when the timeout is zero or less and at most 5000 ms otherwise, so time
                    // limits are checked at least that often.
                    while (this.waiting && !this.cancelled && (this.timeout < 0 || (System.currentTimeMillis() - time) <= this.timeout)) {
                        this.lock.wait(this.timeout <= 0 ? 120000 : 5000);
                    }
                }
                // A timeout also returns true, with result possibly still null; only a cancel
                // makes this false.
                return !this.cancelled;
            } catch (InterruptedException ex) {
                return false;
            } catch (AppException ex) {
                throw ChainedException.fatal(ex.getMessage());
            }
        } finally {
            // The listener is removed on every path out, including the exceptions converted above.
            this.locator.removeListener(this);
        }
    }

    public LocationFix2 requestLocation(Container container, int timeout) {
        return requestLocation(container, timeout, false, false);
    }

    public LocationFix2 requestLocation(Container container, int timeout, boolean hasHint, boolean hasWarning) {
        this.timeout = timeout;
        GeoPoint2 pos = new GeoPoint2();
        // A current location from the receiver is returned at once, with no dialog and no flags
        // changed.
        if (this.locator.getCurrentLocation(pos)) {
            return pos;
        }
        this.requesting = true;
        this.active = true;
        this.hasHint = hasHint;
        this.hasWarning = hasWarning;
        String prompt = LocaleStrings.getString(this.locator.isConnected() ? 207 : 208);
        if (hasHint) {
            prompt += ('\n' + LocaleStrings.getString(213));
        }
        if (hasWarning) {
            prompt += ('\n' + LocaleStrings.getString(210));
        }
        // The dialog runs execute. A false result, as from a cancel, makes this method return
        // null. A successful run with no captured fix returns a new empty LocationFix instead of
        // null.
        if (container.createTask(LocaleStrings.getString(463), prompt, this, container.yesCommand, container.cancelCommand).execute()) {
            LocationFix2 result = this.result;
            if (result != null) {
                // A cached fix is copied into the local GeoPoint2; any other fix is wrapped in a
                // new LocationFix.
                if (result.isFromCache()) {
                    pos.copyFrom(result);
                    return pos;
                }
                return new LocationFix(result);
            }
            return new LocationFix();
        }
        return null;
    }

    public boolean showPrompt(Container container) {
        // The first task runs with requesting false, so its execute only pauses the receiver. The
        // second runs with requesting true and active false, so any state code ends its wait.
        this.requesting = false;
        container.showInfo(215);
        container.runTask(220, this);
        this.requesting = true;
        this.active = false;
        return container.runTask(205, this);
    }
}
