package unnamed;

class IndexedItemDescriptor implements ListingSource {

  private final Placemark placemark;

  private final MapScreen screen;

  IndexedItemDescriptor(MapScreen screen, Placemark placemark) {
    this.screen = screen;
    this.placemark = placemark;
  }

  public ImageLayer getStore() {
    Container container = MapScreen.getHostContainer(this.screen);
    return new ImageItem(container, placemark.getStatus(), 0);
  }

  public String[] getNames() {
    return (
        new String[]{
            new StringBuffer().append('[')
                .append(MapScreen.getState(screen).getUserStore().getTracker()
                    .getItemName(placemark.getStatus())).append(']').toString(),
            placemark.isBracketed() ? LocaleStrings.getString(376) : placemark.getLabel()});
  }
}
