package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Painter that draws each shape at once onto the graphics, through the surface's projection.
 * It keeps nothing back, so there are no layers to choose or flush.
 */
public class ShapeGraphics extends Painter {
    public ShapeGraphics(ConeProjection surface, Graphics graphics, boolean visible) {
        super(surface, graphics, visible);
    }

    // round piece (a cap or a dot) inside the given box
    void drawArc(float x, float y, float width, float height, int startAngle, int arcAngle) {
        ShapePainter.fillShape(surface, graphics, x, y, width, height, startAngle, arcAngle);
    }

    // wide piece from (x, y) to (nx, ny) with the given half sizes
    boolean fillArc(float x, float y, float nx, float ny, float halfWidth, float halfHeight, int color) {
        return surface.drawSlantedBar(graphics, x, y, nx, ny, halfWidth, halfHeight);
    }

    // thin piece from (minX, minY) to (maxX, maxY)
    boolean fillRect(float minX, float minY, float maxX, float maxY) {
        return surface.drawLine(graphics, minX, minY, maxX, maxY);
    }

    boolean fillTriangle(float ax, float ay, float bx, float by, float cx, float cy) {
        return surface.drawTriangle(graphics, ax, ay, bx, by, cx, cy);
    }

    public void paint() {
    }

    public void setAlpha(int label) {
    }
}
