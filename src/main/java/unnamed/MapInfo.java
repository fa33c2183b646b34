/*
 * Immutable holder for one map entry, read from a PropertySet by short keys. The no-argument
 * constructor leaves every field at its default.
 */
package unnamed;

public class MapInfo {

   private long expiresAt;
   private GeoPoint2 point;
   private int type;
   private String shortName;
   private String longName;
   private String description;
   private int scale;
   private int offset;
   private String[] names;
   private long[] times;


   public MapInfo() {}

   public MapInfo(PropertySet reader) {
      this.expiresAt = reader.getLong("et");
      this.point = (GeoPoint2)reader.getObject("p");
      // vt is unboxed without a null check, unlike ot and sc, so a record must contain it.
      this.type = reader.getInteger("vt").intValue();
      this.shortName = reader.getString("sn");
      this.longName = reader.getString("ln");
      this.description = reader.getString("d");
      // The optional keys: if they are absent, offset and scale stay 0, and names and times stay
      // null.
      if(reader.getInteger("ot") != null) {
         this.offset = reader.getInteger("ot").intValue();
      }

      if(reader.getInteger("sc") != null) {
         this.scale = reader.getInteger("sc").intValue();
      }

      if(reader.getStringArray("san") != null) {
         this.names = reader.getStringArray("san");
      }

      if(reader.getLongArray("saat") != null) {
         this.times = reader.getLongArray("saat");
      }

   }

   public long getExpiresAt() {
      return this.expiresAt;
   }

   public GeoPoint2 getPoint() {
      return this.point;
   }

   public int getType() {
      return this.type;
   }

   public String getShortName() {
      return this.shortName;
   }

   public String getLongName() {
      return this.longName;
   }

   public String getDescription() {
      return this.description;
   }

   public int getScale() {
      return this.scale;
   }

   public int getOffset() {
      return this.offset;
   }

   /**
    * Returns the stored array itself, so a caller that modifies it changes this object's data.
    */
   public String[] getNames() {
      return this.names;
   }

   public long[] getTimes() {
      return this.times;
   }

}
