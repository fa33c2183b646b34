package unnamed;

public class ConfigEntry implements SelectionListener {
   String name;
   final GeoPoint2 values = new GeoPoint2();

   public void onSelected(BoundingBox box) {
      box.applyTo(this.values);
   }

   public String getName() {
      return this.name;
   }

   public GeoPoint2 getValues() {
      return this.values;
   }
}
