/*
 * Checks the platform's speed level on each timer timeout and shows a warning alert once the level
 * drops to or below the platform's warning level. warned stops the alert from repeating until the
 * level rises above that threshold again. A change in mute state clears lastLevel and warned, so
 * the next check evaluates afresh.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public class SpeedLimitWarning
        implements Timed {

    private final MainController app;
    private int lastLevel = -1;
    private boolean wasMuted;
    private boolean warned;

    public SpeedLimitWarning() {
        app = MainController.getInstance();
    }

    public void start() {
        // Runs one check right away, so the first check does not wait a full timeout.
        onTimeout();
        app.getTimer().schedule(this);
    }

    public void stop() {
        app.getTimer().unschedule(this);
    }

    public boolean isActive() {
        return app.getPlatform().getLevel() != -1;
    }

    public long getTimeout() {
        return 300000L;
    }

    public void onTimeout() {
        int new_level = app.getPlatform().getLevel();
        // -1 means no level is available, and all state is left unchanged.
        if (new_level == -1) {
            return;
        }
        boolean muted = app.getPlatform().isMuted();
        if (muted != wasMuted) {
            wasMuted = muted;
            lastLevel = -1;
            warned = false;
        }
        // A repeated level does nothing; staying at 20 after a warning shows no second alert.
        if (new_level != lastLevel) {
            if (new_level <= app.getPlatform().getWarningLevel()) {
                // While muted no alert is shown and lastLevel still updates, so the alert appears
                // after the level changes again or the mute state flips.
                if (!warned && !muted) {
                    Alert a = new Alert(LocaleStrings.getString(908),
                            LocaleStrings.getString(43), null, AlertType.WARNING);
                    app.getCanvas().getDisplayController().pushScreen(a, (byte) 127);
                    warned = true;
                }
            }
            else {
                warned = false;
            }
            lastLevel = new_level;
        }
    }
}
