package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Projection that draws over the map image of a {@link MapView2} and follows the image's current offset.
 */
class OffsetPainter2 extends ConeProjection {
    private final MapView2 view;

    OffsetPainter2(MapView2 view, ConeProjection surface) {
        super(surface);
        this.view = view;
    }

    protected void drawLineAt(Graphics graphics, int x1, int y1, int x2, int y2) {
        int dx = view.getOffsetX();
        int dy = view.getOffsetY();
        super.drawLineAt(graphics, x1 - dx, y1 - dy, x2 - dx, y2 - dy);
    }

    protected void drawStringAt(Graphics graphics, String text, int x, int y, int anchor) {
        super.drawStringAt(graphics, text, x - view.getOffsetX(), y - view.getOffsetY(), anchor);
    }

    protected void drawImageAt(Graphics graphics, Image image, int x, int y, int anchor) {
        super.drawImageAt(graphics, image, x - view.getOffsetX(), y - view.getOffsetY(), anchor);
    }

    protected void fillTriangleAt(Graphics graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
        int dx = view.getOffsetX();
        int dy = view.getOffsetY();
        super.fillTriangleAt(graphics, x1 - dx, y1 - dy, x2 - dx, y2 - dy, x3 - dx, y3 - dy);
    }

    protected void fillQuad(Graphics graphics, float a_x, float a_y, float b_x, float b_y, float c_x, float c_y, float d_x, float d_y) {
        int dx = view.getOffsetX();
        int dy = view.getOffsetY();
        super.fillQuad(graphics, a_x - dx, a_y - dy, b_x - dx, b_y - dy, c_x - dx, c_y - dy, d_x - dx, d_y - dy);
    }
}
