package unnamed;

/**
 * Backlight control of Samsung phones: switching on lights the LCD at once through the
 * {@link BacklightLock}; switching off lets the lock put the light out after its interval.
 */
class DevicePlatformExtension extends DefaultHelper {
    private final BacklightLock lock;

    DevicePlatformExtension(DevicePlatform platform) {
        this.lock = new BacklightLock(platform);
    }

    public void start() {
        on = true;
        lock.stop();
    }

    public void stop() {
        on = false;
        lock.start();
    }
}
