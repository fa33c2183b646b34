package unnamed;

/**
 * Metadata of a route segment, read from a property set; the ids of the
 * conditions ({@link ScreenBase}) that apply to it are among its values.
 */
public abstract class RouteSegment extends PropertyView {
   protected RouteSegment(PropertySet props) {
      super(props);
   }

   public abstract int getId();

   public abstract String getName();

   public abstract int getColor();

   public abstract float getMinValue();

   public abstract float getMaxValue();

   public abstract int[] getIds();

   public abstract int getSignImage();
}
