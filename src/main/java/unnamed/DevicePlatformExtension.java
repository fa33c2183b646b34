package unnamed;

/**
 * Backlight control of Samsung phones: switching on lights the LCD at once through the
 * {@link BacklightLock}; switching off lets the lock put the light out after its interval.
 */
class DevicePlatformExtension implements AudioPlayer {
    private final BacklightLock lock;
    private boolean on;

    DevicePlatformExtension(DevicePlatform platform) {
        this.lock = new BacklightLock(platform);
    }

    public int getCapacity() {
        return -1;
    }

    public void setPosition(int position) {
    }

    public void start() {
        on = true;
        lock.stop();
    }

    public void stop() {
        on = false;
        lock.start();
    }

    public void deallocate() {
        stop();
    }

    public void close() {
        stop();
    }

    public void onPause() {
    }

    public void onResume() {
        if (on) {
            start();
        }
    }
}
