/*
 * On each check call, tests whether the speed exceeds a route segment's limit, and whether it does
 * so by the configured warning margin. It then updates a sign icon on the listener's panel and may
 * play an alert sound. State kept between calls (last segment id, previous over-limit and warning
 * flags, whether the sound played) limits panel updates to changes and the sound to once per
 * sustained warning. reset clears that state.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class SpeedLimitAlert {
    private static final ExpiringArray SPEED_KEY;

    private final MainController app;
    private final PrefStore settings;
    private final ResultMatcher listener;
    private final SoundPlayer alertSound;

    private int lastSpeed;
    private boolean wasOverLimit;
    private boolean wasWarning;
    private boolean alerted;

    public SpeedLimitAlert(ResultMatcher listener) {
        app = MainController.getInstance();
        AppCore appCore = app.getUserStore();
        settings = appCore.getPreferences();
        this.listener = listener;
        alertSound = app.getSound();
    }

    private int getWarningLevel() {
        return SpeedLimitSettings.levelForIndex((int) settings.getLong(
                "speed.limit.warning.level", SpeedLimitSettings.defaultWarningLevel));
    }

    /**
     * Fills a table for the matcher: key 1 holds the speed minus the margin, key 2 the server
     * time, and key 3 the weekday and hour of that time. For example, speed 60 with margin 5
     * passes 55. A negative margin returns false without asking the matcher.
     */
    private boolean isOverLimit(RouteSegment route, int speed, boolean useWarningMargin) {
        int clearance = useWarningMargin ? getWarningLevel() : 0;

        if (clearance >= 0) {
            Hashtable params = new Hashtable();
            params.put(new Integer(1), new Integer(speed - clearance));
            long currentTime = app.getEventBus().getServerTime();
            params.put(new Integer(2), new Long(currentTime));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(currentTime));
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            params.put(new Integer(3), new int[] { dayOfWeek, hourOfDay });
            return listener.matches(route, params);
        }
        return false;
    }

    /**
     * The listener parameter shadows the matcher field, and isOverLimit still uses the field.
     */
    public void check(RouteSegment route, int speed, AlertListener listener) {
        if (listener == null || !settings.getBoolean("speed.limit.enabled", true)) {
            return;
        }

        boolean overLimit = isOverLimit(route, speed, false);
        // The warning test runs only when the plain test already matched.
        boolean warning = overLimit && isOverLimit(route, speed, true);
        // lastSpeed holds the segment id, so moving to a new segment counts as a state change.
        boolean speedChanged = lastSpeed != route.getId();
        boolean stateChanged = speedChanged || wasOverLimit != overLimit || wasWarning != warning;
        // This uses wasWarning from the previous call, so the sound needs two warning checks in a
        // row.
        boolean needsAlert = warning && wasWarning && !alerted;

        if (stateChanged) {
            lastSpeed = route.getId();
            wasOverLimit = overLimit;

            // An icon is created only when the segment has a sign image; otherwise the panel
            // receives null.
            ImageItem icon = null;
            int imageIndex = route.getSignImage();
            if (imageIndex != -1) {
                int flags = 64;
                if (!overLimit) {
                    flags |= 0x20;
                }
                if (warning) {
                    flags |= 8;
                }
                icon = new ImageItem(app.getCanvas(), imageIndex, 4, flags);
            }
            listener.onPanel(icon);
        }

        if (needsAlert && alertSound != null && !SoundPlayer.disabled) {
            alertSound.onIndexedEvent(SPEED_KEY, 1);
            alerted = true;
        }

        wasWarning = warning;

        // Clearing alerted on a new segment or when the warning ends lets the sound play again for
        // the next sustained warning.
        if (speedChanged || !warning) {
            alerted = false;
        }
    }

    public void reset() {
        lastSpeed = 0;
        wasOverLimit = false;
        wasWarning = false;
        alerted = false;
    }

    static {
        SPEED_KEY = new ExpiringArray(new Command2((byte) 46));
    }
}
