/*
 * Shape geometry: per-point coordinates, packed flags, and a bounding box with start and end
 * points built from an ItemDispatcher. Metadata fields are set and read through accessors.
 */
package unnamed;

public final class ShapeData {
   short[] indices;
   protected byte[] flags;
   DataRecord[][] tiles;
   float[] xs;
   float[] ys;
   float[] zs;
   int[] channelCounts = new int[3];
   private final BoundingBox builder = new BoundingBox();
   private int version;
   private final double[] startPoint = new double[2];
   private final double[] endPoint = new double[2];
   private Byte tag;
   private Long createdAt;
   private Long updatedAt;
   private Integer level;
   private String label;
   private String description;
   private String name;

   // Flags are packed eight per byte, lowest bit first.
   public final boolean testFlag(int i) {
      return (this.flags[i >>> 3] & 1 << (i & 7)) != 0;
   }

   public float getX(int i) {
      return this.xs[i];
   }

   public float getZ(int i) {
      return this.zs[i];
   }

   public float getY(int i) {
      // Indices past the ys array read as 0, so ys may be shorter than the other coordinate
      // arrays.
      return i < this.ys.length?this.ys[i]:0.0F;
   }

   /**
    * Empties the box, then for each index loads element i and drains every position into the box.
    * With no indices the box stays empty.
    */
   public void buildOutline(ItemDispatcher provider) {
      this.builder.setEmpty();
      double[] position = new double[2];
      RoutePoint point = new RoutePoint();
      int count = this.indices.length;

      for(int i = 0; i < count; ++i) {
         provider.setElementAt(i, point);
         LocationProvider2 positions = point.build();
         boolean first = i == 0;
         boolean last = i == count - 1;
         boolean flagged = this.testFlag(i);
         // The flag picks which end of an element supplies the start and end points. For a single
         // flagged element, start is its first position and end its last; unflagged, the two are
         // swapped.
         if(first && flagged) {
            positions.fillPosition(this.startPoint);
            this.builder.extend(this.startPoint[0], this.startPoint[1]);
         } else if(last && !flagged) {
            positions.fillPosition(this.endPoint);
            this.builder.extend(this.endPoint[0], this.endPoint[1]);
         }

         while(positions.isReady()) {
            positions.fillPosition(position);
            this.builder.extend(position[0], position[1]);
         }

         // position still holds the last drained value, which becomes the start point of an
         // unflagged first element.
         if(first && !flagged) {
            this.startPoint[0] = position[0];
            this.startPoint[1] = position[1];
         } else if(last && flagged) {
            this.endPoint[0] = position[0];
            this.endPoint[1] = position[1];
         }
      }

   }

   public int getVersion() {
      return this.version;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   public Byte getTag() {
      return this.tag;
   }

   public void setTag(Byte tag) {
      this.tag = tag;
   }

   public void setCreatedAt(Long createdAt) {
      this.createdAt = createdAt;
   }

   public void setUpdatedAt(Long updatedAt) {
      this.updatedAt = updatedAt;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public BoundingBox getBuilder() {
      return this.builder;
   }
}
