/*
 * Watchdog thread for a BackgroundWorker. While marked active, it wakes every second and stops
 * waiting once the worker's retry count has stayed unchanged for over 60 seconds. On every exit
 * from the loop, including stop(), expiry and interruption, it aborts the connection's modules.
 */
package unnamed;

class IdleWatchdog
  implements Runnable
{
  private int lastCount;
  private long lastChangeTime;
  private volatile boolean running;
  private volatile boolean active;
  private final BackgroundWorker owner;
  
  IdleWatchdog(BackgroundWorker owner)
  {
    this.owner = owner;
    running = true;
  }
  
  public void run() {
    try {
      synchronized (this) {
        while (running) {
          wait(1000L);
          if (isExpired())
            break;
        }
      }
    } catch (InterruptedException e) {}
    BackgroundWorker.getConnection(owner).abortModules();
  }
  
  /**
   * Takes the current retry count as the baseline and restarts the 60-second window; notify wakes
   * run early.
   */
  public synchronized void markActive()
  {
    lastCount = BackgroundWorker.getRetryCount(owner);
    lastChangeTime = System.currentTimeMillis();
    active = true;
    notify();
  }
  
  public synchronized void markIdle() {
    active = false;
    notify();
  }
  
  /**
   * A changed retry count counts as progress and restarts the timer. Example: active at t=0 with
   * the count unchanged, the first check after t=60000 ms returns true.
   */
  private synchronized boolean isExpired() {
    if (active) {
      long now = System.currentTimeMillis();
      if (lastCount != BackgroundWorker.getRetryCount(owner)) {
        lastCount = BackgroundWorker.getRetryCount(owner);
        lastChangeTime = now;
      }
      else if (lastChangeTime + 60000L < now)
        return true;
    }
    return false;
  }
  
  public synchronized void stop() {
    running = false;
    notify();
  }
}
