/*
 * Draws a polygon given as normalized x,y pairs as a filled triangle fan, an outline, or both,
 * depending on flags. The constructor stores the shape, and setAngle and setOffset mark it dirty.
 * The next draw maps the points into screen space through a scale, rotate and translate matrix and
 * caches the result until another change. The fill and outline colors only apply during drawing,
 * so changing them never forces a new transform.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PolylineRenderer {
   /**
    * Shape points as alternating x,y values, so length / 2 is the point count; it is stored as
    * given, and fill and outline both start from the first point.
    */
   private final double[] coords;
   private final float[] transformedCoords;
   private int fillColor;
   private final int flags;
   private final int radius;
   private float width;
   private float height;
   private double angle;
   private float offsetX;
   private float offsetY;
   /**
    * Set whenever size, angle or offset changes, so draw recomputes transformedCoords only then.
    */
   private boolean dirty;
   private int thickness;
   private int outlineColor;
   /**
    * Points lie within -0.5..0.5 around the origin, so scaling by width and height gives the final
    * size.
    */
   public static final double[] ARROW_SHAPE = new double[]{
      0.0, -0.5, 0.375, 0.16666666666666666, 0.125, 0.125, 0.125, 0.5, -0.125, 0.5, -0.125, 0.125, -0.375, 0.16666666666666666
   };
   /**
    * Starts with the origin as the fan center and ends by repeating the first rim point, so the
    * fan's last triangle closes the outline.
    */
   public static final double[] STAR_SHAPE = new double[]{
      0.0,
      0.0,
      0.0,
      -0.5,
      -0.112257,
      -0.1545085,
      -0.4755283,
      -0.1545085,
      -0.1816356,
      0.059017,
      -0.2938926,
      0.4045085,
      0.0,
      0.190983,
      0.2938926,
      0.4045085,
      0.1816356,
      0.059017,
      0.4755283,
      -0.1545085,
      0.112257,
      -0.1545085,
      0.0,
      -0.5
   };

   public PolylineRenderer(float width, float height, double[] coords, int flags, int thickness) {
      this.width = width;
      this.height = height;
      this.coords = coords;
      this.flags = flags;
      this.radius = (int)(0.5 + Math.sqrt((double)(width * width + height * height)));
      this.transformedCoords = new float[coords.length];
      this.thickness = thickness;
      this.dirty = true;
   }

   public boolean draw(Graphics g, CanvasRenderer renderer) {
      // Bit 1 enables the outline and bit 2 the fill; with neither set, nothing is drawn and false
      // is returned.
      if ((this.flags & 3) == 0) {
         return false;
      } else {
         boolean drawn = false;
         if (this.dirty) {
            new Matrix2D().scale(this.width, this.height).rotate(this.angle).translate(this.offsetX, this.offsetY).transformPointsToFloat(this.coords, this.transformedCoords);
            this.dirty = false;
         }

         int savedColor = g.getColor();
         int pointCount = this.coords.length / 2;
         float firstX = this.transformedCoords[0];
         float firstY = this.transformedCoords[1];
         if ((this.flags & 2) != 0) {
            g.setColor(this.fillColor);

            // Fan triangles use the first point plus each consecutive pair; for example, 5 points
            // give the triangles (0,1,2), (0,2,3) and (0,3,4).
            for(int point = 2; point < pointCount; ++point) {
               int offset = 2 * point - 2;
               drawn |= renderer.drawTriangle(g, firstX, firstY, this.transformedCoords[offset++], this.transformedCoords[offset++], this.transformedCoords[offset++], this.transformedCoords[offset]);
            }
         }

         if ((this.flags & 1) != 0) {
            g.setColor(this.outlineColor);

            // Draws the edges between consecutive points from point 1 up to the last point; edges
            // that touch point 0 are handled below.
            for(int point = 2; point < pointCount; ++point) {
               int offset = 2 * point - 2;
               drawn |= this.drawSegment(g, renderer, this.transformedCoords[offset++], this.transformedCoords[offset++], this.transformedCoords[offset++], this.transformedCoords[offset], (float)this.thickness);
            }

            // Bit 4 leaves out both edges to the first point, so a fan center such as the star's
            // origin never gets outlined.
            if ((this.flags & 4) == 0 && pointCount > 1) {
               drawn |= this.drawSegment(g, renderer, firstX, firstY, this.transformedCoords[2], this.transformedCoords[3], (float)this.thickness);
               drawn |= this.drawSegment(g, renderer, this.transformedCoords[2 * pointCount - 2], this.transformedCoords[2 * pointCount - 1], firstX, firstY, (float)this.thickness);
            }
         }

         // Restores the caller's color so this drawing does not change later drawing on the same
         // Graphics.
         g.setColor(savedColor);
         return drawn;
      }
   }

   private boolean drawSegment(Graphics g, CanvasRenderer renderer, float x1, float y1, float x2, float y2, float lineWidth) {
      // The deltas are truncated to ints, so a segment shorter than one pixel in both axes falls
      // back to drawLine.
      int dx = (int)(x2 - x1);
      int dy = (int)(y2 - y1);
      if (dx != 0 || dy != 0) {
         if (lineWidth > 2.0F) {
            // thick lines are drawn as a bar offset by half the width along the segment's angle
            int halfWidth = (int)(lineWidth / 2.0F);
            int segmentAngle = Angles.angleOf(dx, dy);
            int barOffsetX = Angles.cosScaled(segmentAngle, halfWidth);
            int barOffsetY = Angles.sinScaled(segmentAngle, halfWidth);
            return renderer.drawSlantedBar(g, x1, y1, x2, y2, barOffsetX, barOffsetY);
         }
      }

      return renderer.drawLine(g, x1, y1, x2, y2);
   }

   public void setAngle(float angle) {
      // Only an actual change marks the shape dirty, so setting the same angle every frame costs
      // no new transform.
      if ((double)angle != this.angle) {
         this.angle = (double)angle;
         this.dirty = true;
      }
   }

   public void setOffset(float offsetX, float offsetY) {
      if (offsetX != this.offsetX) {
         this.offsetX = offsetX;
         this.dirty = true;
      }

      if (offsetY != this.offsetY) {
         this.offsetY = offsetY;
         this.dirty = true;
      }
   }

   public void setFillColor(int color) {
      this.fillColor = color;
   }

   public void setOutlineColor(int color) {
      this.outlineColor = color;
   }
}
