/*
 * Base for paintable items that can be measured and painted and can react to pointer events.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class DrawableElement {
  protected ImageLayer imageLayer;
  protected Font font;

  public abstract int getWidth();

  public abstract int paint(Graphics graphics, int x, int y, int width, int height);

  /**
   * Pointer handlers do nothing unless a subclass overrides them.
   */
  public void onPointerPressed(int x, int y) {}

  public void onPointerMoved(int x, int y) {}
}
