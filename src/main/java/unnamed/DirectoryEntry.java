/*
 * Presents the record at the cursor's current index in a SpriteSheet as address-style text and
 * properties. Most text getters take a number from one of the sheet's per-record arrays and
 * resolve it through owner.buffer.getName, while the postcode is read as a stored string. Optional
 * values come from the record's PropertySet with fixed defaults, and getPoint copies everything
 * into a ContactRecord placed at the cursor's coordinates.
 */
package unnamed;

public class DirectoryEntry extends CursorBase {
   /**
    * Kept as a SpriteSheet as well as passed to CursorBase, so the static SpriteSheet accessors
    * can be called with it.
    */
   private final SpriteSheet owner;

   public DirectoryEntry(SpriteSheet owner) {
      super(owner);
      this.owner = owner;
   }

   public String getPrimaryText() {
      return this.owner.buffer.getName(SpriteSheet.getTileData(this.owner)[this.getIndex()]);
   }

   public int getPrimaryIndex() {
      // The per-record number arrays are optional; when the sheet has none, the value is 0.
      return SpriteSheet.getTileColors(this.owner) != null ? SpriteSheet.getTileColors(this.owner)[this.getIndex()] : 0;
   }

   public String getSecondaryText() {
      return this.owner.buffer.getName(SpriteSheet.getFrameIndices(this.owner)[this.getIndex()]);
   }

   public int getSecondaryIndex() {
      return SpriteSheet.getFrameColors(this.owner) != null ? SpriteSheet.getFrameColors(this.owner)[this.getIndex()] : 0;
   }

   public String getTitle() {
      return this.owner.buffer.getName(SpriteSheet.getSpriteIds(this.owner)[this.getIndex()]);
   }

   public String getSubtitle() {
      return this.owner.buffer.getName(SpriteSheet.getSpriteX(this.owner)[this.getIndex()]);
   }

   public String getLocality() {
      return this.owner.buffer.getName(SpriteSheet.getSpriteY(this.owner)[this.getIndex()]);
   }

   public String getRegionText() {
      return this.owner.buffer.getName(SpriteSheet.getSpriteFlags(this.owner)[this.getIndex()]);
   }

   public String getPostcode() {
      return SpriteSheet.getNames(this.owner)[this.getIndex()];
   }

   public int getFlags() {
      PropertySet props = this.getProperties();
      // Property getters fall back to a default when the record has no PropertySet or lacks the
      // key: -1 here, and an empty string or false in the getters below.
      return props != null && props.containsKey("mrk") ? props.getInteger("mrk") : -1;
   }

   public String getShadowText() {
      PropertySet props = this.getProperties();
      return props != null && props.containsKey("shd") ? props.getString("shd") : "";
   }

   public boolean isFlagged() {
      PropertySet props = this.getProperties();
      return props != null && props.containsKey("bft") ? props.getBoolean("bft") : false;
   }

   public boolean isMarked() {
      PropertySet props = this.getProperties();
      return props != null && props.containsKey("hlt") ? props.getBoolean("hlt") : false;
   }

   public PropertySet getProperties() {
      return SpriteSheet.getSprites(this.owner)[this.getIndex()];
   }

   /**
    * Builds the title, then locality, region and postcode, adding each with a leading space only
    * when it is non-empty.
    */
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.getTitle());
      String part = this.getLocality();
      if (part.length() != 0) {
         buffer.append(' ');
         buffer.append(part);
      }

      part = this.getRegionText();
      if (part.length() != 0) {
         buffer.append(' ');
         buffer.append(part);
      }

      part = this.getPostcode();
      if (part.length() != 0) {
         buffer.append(' ');
         buffer.append(part);
      }

      return buffer.toString();
   }

   /**
    * Unlike toString, this omits the title and puts ", " before the region. Locality A, region B
    * and postcode C give "A, B C", while an empty locality leaves the text starting with ", ".
    */
   public String getDescription() {
      StringBuffer buffer = new StringBuffer();
      String part = this.getLocality();
      if (part.length() != 0) {
         buffer.append(part);
      }

      part = this.getRegionText();
      if (part.length() != 0) {
         buffer.append(", ");
         buffer.append(part);
      }

      part = this.getPostcode();
      if (part.length() != 0) {
         buffer.append(' ');
         buffer.append(part);
      }

      return buffer.toString();
   }

   /**
    * Builds a new record on every call. Each text value passes through nonNull, the property
    * fields are filled only when the record has a PropertySet, and currentPair supplies longitude
    * then latitude.
    */
   public GeoPoint getPoint() {
      ContactRecord record = new ContactRecord();
      record.setName2(nonNull(this.getPrimaryText()));
      record.setCount(this.getPrimaryIndex());
      record.setTitle(nonNull(this.getSecondaryText()));
      record.setTotal(this.getSecondaryIndex());
      record.setAddress(nonNull(this.getTitle()));
      record.setTag(nonNull(this.getSubtitle()));
      record.setCountry(nonNull(this.getLocality()));
      record.setCity(nonNull(this.getRegionText()));
      record.setRegion(nonNull(this.getPostcode()));
      PropertySet props = this.getProperties();
      if (props != null) {
         record.setPhone(nonNull(props.getString("phn")));
         record.setExtra(nonNull(props.getString("fax")));
         record.setMemo(nonNull(props.getString("eml")));
         record.setWebsite(nonNull(props.getString("web")));
         record.setFax(nonNull(props.getString("msc")));
         record.setEmail(nonNull(props.getString("opn")));
         record.setNotes(nonNull(props.getString("shd")));
      }

      record.setValid(true);
      GeoPoint2 location = this.currentPair();
      record.setFromDoubles(location.longitude, location.latitude);
      return record;
   }
}
