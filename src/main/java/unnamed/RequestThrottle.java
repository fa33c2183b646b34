/*
 * Decides whether a request may go out now, combining a time backoff, an optional distance budget
 * and a position check. accepts runs the time and budget check first and calls the position
 * checker only when that passes. Attempts made close together raise failureCount, which sets the
 * wait kept in blockedUntil; penalize raises both directly.
 */
package unnamed;

public class RequestThrottle {
    private long blockedUntil;
    private int failureCount;
    private long lastAttempt;
    private final boolean enabled;
    private double distance;
    private GeoPoint2 lastPosition;
    private Boolean overrideState = null;
    private boolean allowed;
    private boolean forced;
    private final CountryBorders checker;

    public RequestThrottle(boolean enabled2, CountryBorders checker2) {
        this.enabled = enabled2;
        this.checker = checker2;
    }

    public boolean isAllowed() {
        return this.allowed;
    }

    public void setAllowed(boolean allowed2) {
        this.allowed = allowed2;
    }

    public boolean isForced() {
        return this.forced;
    }

    public void setForced(boolean forced2) {
        this.forced = forced2;
    }

    public boolean accepts(double duration, GeoPoint2 position) {
        return checkThrottle(duration, position) && allowsPosition(position);
    }

    public boolean allowsPosition(GeoPoint2 position) {
        return this.forced || (this.allowed && this.checker.containsCoordinate(position));
    }

    /**
     * A true enabled flag passes every request. While the override is set to false, the method
     * tracks movement instead: the first call stores the position, later calls subtract the
     * kilometres travelled from distance, and all of them refuse. Once the override is true, or
     * distance has reached 0, the stored position is cleared and the timing rules apply.
     */
    private boolean checkThrottle(double duration, GeoPoint2 position) {
        if (this.enabled) {
            return true;
        }
        if (this.overrideState != null) {
            if (this.overrideState.booleanValue() || (this.lastPosition != null && this.distance <= 0.0d)) {
                this.lastPosition = null;
            } else {
                if (this.lastPosition == null) {
                    this.lastPosition = new GeoPoint2(position);
                } else {
                    this.distance -= GeoUtils.distanceKm(this.lastPosition, position);
                    this.lastPosition.copyFrom(position);
                }
                return false;
            }
        }
        if (duration <= 70.0d) {
            return false;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - this.lastAttempt;
        if (elapsed <= this.blockedUntil) {
            return false;
        }
        // blockedUntil is a wait in milliseconds measured from the last accepted attempt. Attempts
        // within 5 minutes raise the count, within 10 minutes lower it, and later ones reset it.
        // Above 3, each extra step adds 10 seconds, so a count of 5 blocks for 20000 ms.
        if (elapsed < 300000) {
            this.failureCount++;
        } else if (elapsed < 600000) {
            if (this.failureCount > 0) {
                this.failureCount--;
            }
        } else {
            this.failureCount = 0;
        }
        if (this.failureCount > 3) {
            this.blockedUntil = ((long) (this.failureCount - 3)) * 10000;
        } else {
            this.blockedUntil = 0;
        }
        this.lastAttempt = now;
        return true;
    }

    public void penalize() {
        // Raises the count to at least 6, so a count of 1 becomes 6 and blocks for 30 seconds.
        this.failureCount = Math.max(this.failureCount, 3) + 3;
        this.blockedUntil = ((long) (this.failureCount - 3)) * 10000;
    }

    public void setDistance(double distance2) {
        this.distance = distance2;
    }

    public void clearOverride() {
        this.overrideState = null;
    }

    public void forceOn() {
        this.overrideState = new Boolean(true);
    }

    public void toggleOverride() {
        // An unset override becomes true; a set one, true or false, becomes false.
        this.overrideState = this.overrideState == null ? new Boolean(true) : new Boolean(false);
    }
}
