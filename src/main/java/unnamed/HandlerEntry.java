package unnamed;

/**
 * A point offered as a dictionary search result, with its weight.
 */
public final class HandlerEntry {
  private final GeoPoint handler;
  private final int weight;

  public HandlerEntry(GeoPoint handler, int weight) {
    this.handler = handler;
    this.weight = weight;
  }

  public GeoPoint getHandler() {
    return handler;
  }

  public int getWeight() {
    return weight;
  }
}
