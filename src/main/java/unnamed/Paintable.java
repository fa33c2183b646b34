/*
 * Drawable element that reports its size and paints at a position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Paintable {
    int getWidth2();

    int getHeight3();

    void paint(Graphics graphics, int x, int y);
}
