/*
 * Session state built from three containers. copyFrom runs the superclass copy first, then merges
 * the source's data into them: the two lists are appended and the bounding box is unioned, so
 * existing contents are kept and not replaced.
 */
package unnamed;

class SnapshotState extends SettingsPair implements Session {

  private final BoundingBox styleData       = new BoundingBox();
  private final StringSlotSource fontData   = new StringSlotSource();
  private final IntListProvider paragraphData  = new IntListProvider();

  public BoundingBox getSettings() {
    return styleData;
  }

  public LabelSource getProfile() {
    return fontData;
  }

  public CoordinateLookup getNavigator() {
    return paragraphData;
  }

  public void copyFrom(Session source) {
    super.copyFrom(source);
    paragraphData.append(source.getNavigator());
    fontData.append( source.getProfile() );
    styleData.union( source.getSettings() );
  }
}
