/*
 * Drawing operations for a quadrilateral given by four float corners and for a scaled section of
 * an image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public interface GraphicsPainter {
    void drawQuad(Graphics g, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);
    void drawImageSection(Graphics g, Image img, float scale, int dx, int dy, int sx, int sy);
}
