/*
 * Immutable Action that pairs an int index with a GeoPoint target, both fixed at construction.
 */
package unnamed;

public class IndexedTarget implements Action {
   private final int index;
   private final GeoPoint target;

   public IndexedTarget(int index, GeoPoint target) {
      this.index = index;
      this.target = target;
   }

   public int getIndex() {
      return this.index;
   }

   public GeoPoint getTarget() {
      return this.target;
   }
}
