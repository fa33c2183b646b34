/*
 * Accumulates trip statistics: a summed value, a maximum speed, and two duration totals. One
 * duration total includes samples flagged as stops and the other excludes them. The four fields
 * are written to and read back from a data stream as longs, in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class UsageStats
{
  private double totalDistance;
  private float maxSpeed;
  private long distanceNoStop;
  private long distanceAll;
  
  public void reset()
  {
    totalDistance = 0.0D;
    maxSpeed = 0.0F;
    distanceNoStop = 0L;
    distanceAll = 0L;
  }
  
  /**
   * The duration always adds to distanceAll, but adds to distanceNoStop only when stops is false.
   */
  public void addSample(double value, long duration, boolean stops) {
    totalDistance += value;
    if (!stops)
      distanceNoStop += duration;
    distanceAll += duration;
  }
  
  public void updateMaxSpeed(float sample) {
    maxSpeed = Math.max(sample, maxSpeed);
  }
  
  /**
   * Divides the summed value by the chosen duration total and multiplies by 3600; a zero total
   * returns 0 instead of dividing. Example: a total of 10 over 7200 gives 10 * 3600 / 7200 = 5.
   */
  public float getAverageSpeed(boolean withStops) {
    long dist = getDistance(withStops);
    return (float)(dist > 0L ? totalDistance * 3600.0D / dist : 0.0D);
  }
  
  public long getDistance(boolean withStops) {
    return withStops ? distanceAll : distanceNoStop;
  }
  
  /**
   * maxSpeed is widened and written as a long bit pattern like totalDistance, and readStats must
   * read the four longs in this order.
   */
  public void writeStats(DataOutputStream out) throws IOException {
    out.writeLong(Numbers.toBits(totalDistance));
    out.writeLong(Numbers.toBits(maxSpeed));
    out.writeLong(distanceNoStop);
    out.writeLong(distanceAll);
  }
  
  public void readStats(DataInputStream in) throws IOException {
    totalDistance = Numbers.fromBits(in.readLong());
    maxSpeed = ((float)Numbers.fromBits(in.readLong()));
    distanceNoStop = in.readLong();
    distanceAll = in.readLong();
  }
  
  public double getTotalDistance() {
    return totalDistance;
  }
  
  public float getMaxSpeed() {
    return maxSpeed;
  }
}
