/*
 * Abstract base for drawing onto a ConeProjection surface through a Graphics. Subclasses supply
 * the arc, rectangle and triangle primitives, paint and setAlpha. The base forwards colour, stroke
 * and font to the Graphics. It passes coordinate projection, size, distance and readiness queries
 * to the surface. Both references are final, so each painter stays bound to one surface and one
 * Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Painter {
    protected final ConeProjection surface;
    protected final Graphics graphics;
    /**
     * Set only in the constructor. No method here changes it.
     */
    private boolean visible;

    public Painter(ConeProjection surface, Graphics graphics, boolean visible) {
        this.surface = surface;
        this.graphics = graphics;
        this.visible = visible;
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    abstract void drawArc(float x, float y, float width, float height, int startAngle, int arcAngle);

    abstract boolean fillArc(float x, float y, float width, float height, float startAngle, float arcAngle, int color);

    abstract boolean fillRect(float minX, float minY, float maxX, float maxY);

    abstract boolean fillTriangle(float ax, float ay, float bx, float by, float cx, float cy);

    public abstract void paint();

    public abstract void setAlpha(int label);

    /**
     * The result and the values written into firstOut come directly from surface.projectCoords.
     */
    public boolean samplePixel(float x, float y, int[] firstOut) {
        return surface.projectCoords(x, y, firstOut);
    }

    public Font getFont() {
        return graphics.getFont();
    }

    public int getWidth() {
        return surface.getWidth();
    }

    public int getHeight() {
        return surface.getHeight();
    }

    public final void setStrokeStyle(int style) {
        graphics.setStrokeStyle(style);
    }

    public final int getStrokeStyle() {
        return graphics.getStrokeStyle();
    }

    public double distanceAt(float centerX, float centerY) {
        return surface.distance(centerX, centerY);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Readiness follows the surface's enabled state, independent of the visible flag.
     */
    public boolean isReady() {
        return surface.isEnabled();
    }
}
