package unnamed;

/**
 * Ends the MIDlet if the shutdown has not ended it in time.
 */
class WatchdogTask implements Runnable {
  private static final long TIMEOUT = 10000L;

  private final MainController owner;

  WatchdogTask(MainController owner) {
    this.owner = owner;
  }

  public void run() {
    try {
      Thread.sleep(TIMEOUT);
    } catch (InterruptedException e) {
    }
    MainController.forceExit(this.owner);
  }
}
