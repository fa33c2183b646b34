package unnamed;

abstract class Record implements SelectionListener {
   final Format header = new Format();
   byte[] data;
   int size;
   boolean dirty;

   public Record() {
   }

   public void onSelected(Format listener) {
      this.ensureLoaded();
      listener.merge(this.header);
   }

   public abstract LocationProvider2 build();

   protected void ensureLoaded() {
   }

   public int getSize() {
      this.ensureLoaded();
      return this.size;
   }
}
