package unnamed;

/**
 * Reusable screen points (x, y) of the shape being drawn; it grows to the largest shape met.
 */
public class PointBuffer {
  private float[][] points = new float[0][];

  // makes room for count points
  public void load(int count) {
    if (points.length < count) {
      float[][] grown = new float[count][];
      System.arraycopy(points, 0, grown, 0, points.length);
      for (int i = points.length; i < count; i++) {
        grown[i] = new float[2];
      }
      points = grown;
    }
  }

  public float[] get(int index) {
    return points[index];
  }
}
