/*
 * Wraps a PropertySet describing a location. Key ty holds type 0 for a bare point or 1 for a fix,
 * c the point, t the time, and r the accuracy, which only fixes set; the no-argument constructor
 * leaves the set empty.
 */
package unnamed;

public class LocationRecord {
   private static int pointType = 0;
   private static int fixType = 1;
   private final PropertySet properties = new PropertySet();

   public LocationRecord(GeoPoint2 point, long time) {
      this.properties.putInt("ty", pointType);
      this.properties.putObject("c", point);
      this.properties.putLong("t", time);
   }

   public LocationRecord(LocationFix fix) {
      this.properties.putInt("ty", fixType);
      this.properties.putObject("c", fix.point);
      this.properties.putLong("t", fix.getTimestamp());
      this.properties.putDouble("r", fix.getAccuracy());
   }

   public LocationRecord() {
   }

   public PropertySet getProperties() {
      return this.properties;
   }
}
