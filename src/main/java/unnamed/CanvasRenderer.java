/*
 * Draws lines, triangles, text, images and thick slanted bars onto an LCDUI Graphics, passing each
 * primitive to protected hooks that subclasses can override. Float coordinates are cast to int.
 * Text and images first go through projectCoords, which here truncates and always succeeds, and
 * they are drawn only when it returns true. Slanted bars become four-corner quads, which go to the
 * platform overlay painter captured at construction when there is one, and otherwise are filled as
 * two triangles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CanvasRenderer {
    /**
     * Overlay painter looked up from the platform when the object is built. It may be null, and
     * fillQuad then falls back to triangles.
     */
    private final GraphicsPainter renderer;

    public CanvasRenderer() {
        renderer = MainController.getInstance().getPlatform().getOverlay();
    }

    /**
     * The copy reuses the source's painter reference rather than asking the platform again.
     */
    public CanvasRenderer(CanvasRenderer renderer) {
        this.renderer = renderer.renderer;
    }

    /**
     * Reads only indexes 0 and 1 of location, and point must hold at least two ints.
     */
    public final boolean projectPoint(float[] location, int[] point) {
        return projectCoords(location[0], location[1], point);
    }

    /**
     * Casting truncates toward zero, so (-2.7, 3.9) gives (-2, 3). It always returns true here. An
     * override returning false stops drawText and drawImage from drawing.
     */
    public boolean projectCoords(float x, float y, int[] point) {
        point[0] = (int) x;
        point[1] = (int) y;
        return true;
    }

    /**
     * The loop runs length/2 times with j stepping by two, so an odd trailing int is ignored: 5
     * ints copy only indexes 0..3. out needs at least 2*(length/2) slots.
     */
    public final void copyPointsToDoubles(int[] points, double[] out) {
        int length = points.length;
        int i = 0;
        int j = 0;
        for (; i < length / 2; i++, j += 2) {
            storeDoublePoint(j, points[j], points[j + 1], out);
        }
    }

    void storeDoublePoint(int index, int x, int y, double[] expandedPoints) {
        expandedPoints[index + 0] = x;
        expandedPoints[index + 1] = y;
    }

    /**
     * Shifts one endpoint copy by (-scaleX, +scaleY) and one by (+scaleX, -scaleY), giving corners
     * in order around a parallelogram. From (0,0) to (10,0) with scale (0,2) yields (0,2), (10,2),
     * (10,-2), (0,-2). It always returns true.
     */
    public boolean drawSlantedBar(Graphics graphics, float fromX, float fromY, float toX, float toY, float scaleX, float scaleY) {
        fillQuad(graphics, fromX - scaleX, fromY + scaleY, toX - scaleX, toY + scaleY, toX + scaleX, toY - scaleY, fromX + scaleX, fromY - scaleY);
        return true;
    }

    public boolean drawTriangle(Graphics graphics, float x1, float y1, float x2, float y2, float x3, float y3) {
        fillTriangleAt(graphics, (int) x1, (int) y1, (int) x2, (int) y2, (int) x3, (int) y3);
        return true;
    }

    public boolean drawLine(Graphics graphics, float x1, float y1, float x2, float y2) {
        drawLineAt(graphics, (int) x1, (int) y1, (int) x2, (int) y2);
        return true;
    }

    public final boolean drawText(Graphics graphics, String text, float x, float y, int anchor) {
        int[] point = new int[2];
        if (projectCoords(x, y, point)) {
            drawStringAt(graphics, text, point[0], point[1], anchor);
            return true;
        }

        return false;
    }

    public boolean drawImage(Graphics graphics, Image image, float x, float y, int anchor) {
        int[] point = new int[2];
        if (projectCoords(x, y, point)) {
            drawImageAt(graphics, image, point[0], point[1], anchor);
            return true;
        }

        return false;
    }

    protected void drawLineAt(Graphics graphics, int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    protected void drawStringAt(Graphics graphics, String text, int x, int y, int anchor) {
        graphics.drawString(text, x, y, anchor);
    }

    protected void drawImageAt(Graphics graphics, Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }

    protected void fillTriangleAt(Graphics graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
        graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    protected void fillQuad(Graphics graphics, float a_x, float a_y, float b_x, float b_y, float c_x, float c_y, float d_x, float d_y) {
        // The overlay painter receives the float corners unchanged. The fallback truncates each
        // corner to int.
        if (renderer != null) {
            renderer.drawQuad(graphics, a_x, a_y, b_x, b_y, c_x, c_y, d_x, d_y);
        } else {
            // split the quad into the triangles a-b-d and d-c-b
            graphics.fillTriangle((int) a_x, (int) a_y, (int) b_x, (int) b_y, (int) d_x, (int) d_y);
            graphics.fillTriangle((int) d_x, (int) d_y, (int) c_x, (int) c_y, (int) b_x, (int) b_y);
        }
    }
}
