package unnamed;

/**
 * A POI found on screen that may get a label; the same POI met twice (same label, type and spot) counts once.
 */
class PoiCandidate implements Sortable {
   private final int x;
   private final int y;
   private final int index;
   private final ItemDispatcher source;
   private final String label;
   private final int type;

   PoiCandidate(int x, int y, int index, ItemDispatcher source, String label, int type) {
      this.x = x;
      this.y = y;
      this.index = index;
      this.source = source;
      this.label = label;
      this.type = type;
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   // loads this candidate's record into the given placemark
   public Placemark fillPlacemark(Placemark placemark) {
      this.source.setElementAt(this.index, placemark);
      return placemark;
   }

   // same icon box as PoiOverlay.isOverlapping
   public boolean overlaps(PoiCandidate other) {
      return Math.abs(this.x - other.x) <= 36 && Math.abs(this.y - other.y) <= 36;
   }

   public boolean precedes(Sortable other) {
      PoiCandidate o = (PoiCandidate) other;
      if (this.type != o.type) {
         return this.type < o.type;
      }
      return this.y != o.y ? this.y < o.y : this.x <= o.x;
   }

   public boolean equals(Object obj) {
      if (!(obj instanceof PoiCandidate)) {
         return false;
      }
      PoiCandidate o = (PoiCandidate) obj;
      return this.type == o.type && this.x == o.x && this.y == o.y && (this.label == null ? o.label == null : this.label.equals(o.label));
   }

   public int hashCode() {
      return (this.label == null ? 0 : this.label.hashCode()) * 31 + this.type + 17 * this.x + this.y;
   }
}
