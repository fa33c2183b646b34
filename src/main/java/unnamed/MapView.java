/*
 * Canvas element, hidden at first, that draws an arrow shape through a PolylineRenderer onto a
 * ConeProjection. The projection is rebuilt on every layout. Until the first layout, painting and
 * camera events do nothing. Changes repaint only while the element is visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapView extends CanvasElement
{
  private final PolylineRenderer mapRenderer;
  private ConeProjection map;

  public MapView(MapView4 view)
  {
    super(view);
    setVisible(false);
    mapRenderer = new PolylineRenderer(160.0F, 160.0F, PolylineRenderer.ARROW_SHAPE, 1, 5);
    mapRenderer.setOutlineColor(getLineHeight());
  }

  void paint(Graphics g)
  {
    if (map != null)
      mapRenderer.draw(g, map);
  }

  void layout(int width, int height)
  {
    map = new ConeProjection(width, height);
    // Centres the renderer in the new area; a 240x320 layout gives an offset of 120,160.
    mapRenderer.setOffset(width / 2, height / 2);
  }

  public void onPointerEvent(MapCamera camera)
  {
    if (map != null)
    {
      map.setEnabled(camera.flipped);
      map.setTilt(camera.scale);
      refreshView();
    }
  }

  public void setZoom(float zoom)
  {
    // The zoom value is handed to the renderer's angle setter.
    mapRenderer.setAngle(zoom);
    refreshView();
  }

  private void refreshView()
  {
    if (isVisible())
      flushRepaint();
  }

  protected void onChanged(boolean label, int v, int h)
  {
    super.onChanged(label, v, h);
    // The inherited change is applied first, then v becomes the new outline colour.
    mapRenderer.setOutlineColor(v);
  }
}
