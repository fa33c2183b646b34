/*
 * An overlay shape that holds a rectangle as float left, top, width and height, plus a level range
 * passed to OverlayShape. Painting hands those four values to the projection's drawLine.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class RectangleItem extends OverlayShape {
   private final float left;
   private final float top;
   private final float width;
   private final float height;
   private final Layer owner2;

   public RectangleItem(Layer owner, float left, float top, float width, float height, int minLevel, int maxLevel) {
      super(owner, minLevel, maxLevel);
      this.owner2 = owner;
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
   }

   protected void paintSelf(Graphics g, ConeProjection projection) {
      projection.drawLine(g, this.left, this.top, this.width, this.height);
   }
}
