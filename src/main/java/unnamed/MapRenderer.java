package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapRenderer implements EventFilter {

  private final double[] coords;

  private final PointBuffer points;
  private IndexSet[] buckets;
  private Named style;

  boolean drawContexts(Graphics graphics, PathRenderer renderer, LocationContext[] contexts, boolean skipSourced, boolean adjustColor) {
    boolean drawn = false;
    this.buckets = new IndexSet[10];
    for (int i = 0; i < contexts.length; i++) {
      MapModel model = contexts[i].getPosition();
      if (model.hasSource() && skipSourced) {
        continue;
      }
      model.hashCode();
      this.style = model.getEventHub();
      ItemDispatcher dispatcher = this.style.getSecond();
      // fills the buckets through onEvent
      dispatcher.dispatchItems(
          contexts[i].resolveOverride(renderer.getPathOutput()),
          this,
          new Row(),
          null);

      Row data = new Row();
      for (int k = 0; k < buckets.length; k++) {
        IndexSet bucket = buckets[k];
        if (bucket != null) {
          int count = bucket.size();
          for (int j = 0; j < count; j++) {
            dispatcher.setElementAt(bucket.get(j), data);
            drawn |= drawItem(graphics, renderer, data, style, adjustColor);
          }

          bucket.clear();
        }
      }
    }

    return drawn;
  }

  public boolean onEvent(SelectionListener listener, int index, Object obj) {
    Row data = (Row) listener;
    int bucketIndex = (int) (
        style.getTrafficState().getTime(data.getHeight()) & 0xffffL
    );
    if (buckets.length <= bucketIndex) {
      IndexSet[] grown = new IndexSet[bucketIndex + 3];
      System.arraycopy(buckets, 0, grown, 0, buckets.length);
      buckets = grown;
    }
    IndexSet bucket = buckets[bucketIndex];
    if (bucket == null) {
      bucket = new IndexSet(4);
      buckets[bucketIndex] = bucket;
    }
    bucket.add(index);
    return true;
  }

  private boolean drawItem(Graphics graphics, PathRenderer renderer, Row data, Named named, boolean adjustColor) {
    points.load(data.getSize());
    int i = 0;
    for (LocationProvider2 provider = data.build(); provider.isReady(); i++) {
      provider.fillPosition(coords);
      renderer.transformPoints(coords, points.get(i));
    }

    TimeSource palette =
        renderer.isEnabled() ? named.getRouteState() : named.getGuidanceState();
    int color = (int) palette.getTime(data.getWidth());
    graphics.setColor(adjustColor ? MapView3.passThrough(color) : color);
    return drawCommands(
        graphics, i, renderer.getSurface(), data.createIterator());
  }

  private boolean drawCommands(Graphics graphics, int count, ConeProjection projection, PackedStreamReader reader) {
    boolean drawn = false;
    while (reader.hasMore()) {
      switch (reader.readByte()) {
        default:
          break;

        case 3:
          drawn |=
              ShapeRenderer.drawPolyline(graphics, projection, points, count);
          continue;

        case 4:
          drawn |=
              ShapeRenderer.drawTriangles(graphics, projection, reader, points);
          continue;

        case 5:
          drawn |=
              ShapeRenderer.drawStrip(
                  graphics, projection, reader, points, true);
          continue;

        case 6:
          drawn |=
              ShapeRenderer.drawStrip(
                  graphics, projection, reader, points, false);
          break;
      }
    }

    return drawn;
  }

  public MapRenderer() {
    this.coords = new double[2];
    this.points = new PointBuffer();
  }
}
