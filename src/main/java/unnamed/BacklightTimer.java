package unnamed;

/**
 * A task of the application timer: once started, its first time-out (after getInterval() ms)
 * calls onStart() and each later one onTick() with the number of ticks so far; stopping it
 * takes it off the timer and calls onStop().
 */
abstract class BacklightTimer implements Timed {
    private boolean begun;
    private int ticks;

    protected abstract void onTick(int ticks);

    protected abstract void onStart();

    protected abstract void onStop();

    public abstract long getInterval();

    public long getTimeout() {
        return getInterval();
    }

    public void onTimeout() {
        if (!begun) {
            begun = true;
            onStart();
        } else {
            onTick(++ticks);
        }
    }

    void start() {
        begun = false;
        ticks = 0;
        MainController.getInstance().getTimer().schedule(this);
    }

    void stop() {
        MainController.getInstance().getTimer().unschedule(this);
        onStop();
    }
}
