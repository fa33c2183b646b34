package unnamed;

public class LocationRecord {
   private static int pointType = 0;
   private static int fixType = 1;
   private final PropertySet properties = new PropertySet();

   public LocationRecord(GeoPoint2 point, long time) {
      this.properties.put("ty", pointType);
      this.properties.put("c", point);
      this.properties.put("t", time);
   }

   public LocationRecord(LocationFix fix) {
      this.properties.put("ty", fixType);
      this.properties.put("c", fix.point);
      this.properties.put("t", fix.getTimestamp());
      this.properties.put("r", fix.getAccuracy());
   }

   public LocationRecord() {
   }

   public PropertySet getProperties() {
      return this.properties;
   }
}
