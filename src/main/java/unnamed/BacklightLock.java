/*
 * Timer task that turns the LCD backlight off when it starts, first unscheduling itself from the
 * main controller's timer, and turns it back on when stopped.
 */
package unnamed;

import com.samsung.util.LCDLight;

class BacklightLock extends BacklightTimer {
    private final DevicePlatform owner;

    BacklightLock(DevicePlatform owner) {
        this.owner = owner;
    }

    protected void onTick(int ticks) {
    }

    protected void onStart() {
        MainController.getInstance().getTimer().unschedule(this);
        LCDLight.off();
    }

    protected void onStop() {
        LCDLight.on(15);
    }

    public long getInterval() {
        return 10000;
    }
}
