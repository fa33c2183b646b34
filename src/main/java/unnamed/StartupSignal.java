package unnamed;

/**
 * Run on the display thread: tells the starting thread, waiting on the flag,
 * that the display has caught up.
 */
class StartupSignal implements Runnable {
  private final boolean[] done;

  StartupSignal(boolean[] done) {
    this.done = done;
  }

  public void run() {
    synchronized (this.done) {
      this.done[0] = true;
      this.done.notifyAll();
    }
  }
}
