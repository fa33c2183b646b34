package unnamed;

/**
 * Typed metadata read from a property set; the set keeps the metadata's type
 * and values.
 */
public abstract class PropertyView {
   protected final PropertySet properties;

   protected PropertyView(PropertySet props) {
      this.properties = props;
   }

   /**
    * @return the metadata type stored in the set, or null if it holds none
    */
   public static Integer readType(PropertySet props) {
      return props.getInteger("type");
   }

   public int getId() {
      return this.properties.getInteger("id").intValue();
   }

   public int getType() {
      return readType(this.properties).intValue();
   }

   public PropertySet toProperties() {
      return this.properties;
   }
}
