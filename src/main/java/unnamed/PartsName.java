package unnamed;

/**
 * Cursor over the addresses of a {@link PointsRecord}. The first part names
 * of the record are shared by all its addresses (the header); each address
 * adds one part name of its own.
 */
public class PartsName extends CursorBase {
   private final PointsRecord owner;

   public PartsName(PointsRecord owner) {
      super(owner);
      this.owner = owner;
   }

   private String partName(int part) {
      return this.owner.buffer.getName(PointsRecord.getPositions(this.owner)[part]);
   }

   public String getTitle() {
      return this.partName(PointsRecord.getHeaderCount(this.owner) + this.getIndex());
   }

   public String getSubtitle() {
      StringBuffer buffer = new StringBuffer();
      int count = PointsRecord.getHeaderCount(this.owner);
      for (int i = 0; i < count; ++i) {
         String part = this.partName(i);
         if (part.length() != 0) {
            if (buffer.length() != 0) {
               buffer.append(", ");
            }
            buffer.append(part);
         }
      }
      return buffer.toString();
   }

   public String getDescription() {
      return this.getSubtitle();
   }

   public GeoPoint getPoint() {
      GeoPoint point = new GeoPoint(this.currentPair());
      point.setName(this.getTitle());
      return point;
   }

   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.getTitle());
      String part = this.getSubtitle();
      if (part.length() != 0) {
         buffer.append(' ');
         buffer.append(part);
      }
      return buffer.toString();
   }
}
