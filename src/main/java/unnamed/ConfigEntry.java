/*
 * Named entry holding one point, which it adds to a bounding box when selected.
 */
package unnamed;

public class ConfigEntry implements SelectionListener {
   String name;
   final GeoPoint2 values = new GeoPoint2();

   public void onSelected(BoundingBox box) {
      // Longitude is passed as the first coordinate and latitude as the second.
      box.extend(this.values.longitude, this.values.latitude);
   }

   public String getName() {
      return this.name;
   }

   public GeoPoint2 getValues() {
      return this.values;
   }
}
