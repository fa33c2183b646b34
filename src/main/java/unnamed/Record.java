/*
 * Base for records with a bounding-box header, byte data and a size. Subclasses can fill these
 * lazily in ensureLoaded, which getSize and onSelected call before reading them.
 */
package unnamed;

abstract class Record implements SelectionListener {
   final BoundingBox header = new BoundingBox();
   byte[] data;
   int size;
   boolean dirty;

   public Record() {
   }

   public void onSelected(BoundingBox listener) {
      this.ensureLoaded();
      listener.union(this.header);
   }

   public abstract LocationProvider2 build();

   protected void ensureLoaded() {
   }

   public int getSize() {
      this.ensureLoaded();
      return this.size;
   }
}
