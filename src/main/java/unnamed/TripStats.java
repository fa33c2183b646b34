/*
 * Holds six trip totals as longs and tells registered listeners when setStats changes any of them.
 */
package unnamed;

public class TripStats extends ListenerSupport {
  private long totalDistance;
  private long totalTime;
  private long maxSpeed;
  private long avgSpeed;
  private long altitudeGain;
  private long altitudeLoss;

  public long getTotalDistance() {
      return totalDistance;
  }

  public long getTotalTime() {
      return totalTime;
  }
  
  public long getMaxSpeed() {
      return maxSpeed;
  }
  
  public long getAvgSpeed() {
      return avgSpeed;
  }
  
  public long getAltitudeGain() {
      return altitudeGain;
  }
  
  public long getAltitudeLoss() {
      return altitudeLoss;
  }

  /**
   * Compares every field before assigning, so listeners get at most one notification per call and
   * none when all six values match; for example, calling twice with the same numbers can notify
   * only on the first call.
   */
  public void setStats(long totalDistance, long totalTime, long maxSpeed, long avgSpeed, long altitudeGain, long altitudeLoss) {
      boolean changedStats = false;
      if ((this.totalDistance) != totalDistance) {
          this.totalDistance = totalDistance;
          changedStats = true;
      }
      if ((this.totalTime) != totalTime) {
          this.totalTime = totalTime;
          changedStats = true;
      }
      if ((this.maxSpeed) != maxSpeed) {
          this.maxSpeed = maxSpeed;
          changedStats = true;
      }
      if ((this.avgSpeed) != avgSpeed) {
          this.avgSpeed = avgSpeed;
          changedStats = true;
      }
      if ((this.altitudeGain) != altitudeGain) {
          this.altitudeGain = altitudeGain;
          changedStats = true;
      }
      if ((this.altitudeLoss) != altitudeLoss) {
          this.altitudeLoss = altitudeLoss;
          changedStats = true;
      }
      // Notification comes after all six fields are written, so listeners read the complete new
      // set.
      if (changedStats)
          notifyListeners();
  }
}
