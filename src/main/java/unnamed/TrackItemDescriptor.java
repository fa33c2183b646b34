package unnamed;

class TrackItemDescriptor implements ListingSource {

  private final GeoPoint2 point;

  private final MapScreen screen;

  TrackItemDescriptor(MapScreen screen, GeoPoint2 point) {
    this.screen = screen;
    this.point = point;
  }

  public ImageLayer getStore() {
    Container container = MapScreen.getContainer(this.screen);
    return new ImageItem(container, 6);
  }

  public String[] getNames() {
    return (
        new String[]{
            Utils.appendLatitude(new StringBuffer(), this.point.getLatitude()).toString(),
            Utils.appendLongitude(new StringBuffer(), this.point.getLongitude()).toString()});
  }
}
