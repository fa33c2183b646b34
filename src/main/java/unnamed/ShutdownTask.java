package unnamed;

/**
 * Shuts the application down.
 */
class ShutdownTask implements Runnable {
  private final MainController owner;

  ShutdownTask(MainController owner) {
    this.owner = owner;
  }

  public void run() {
    MainController.shutdown(this.owner);
  }
}
