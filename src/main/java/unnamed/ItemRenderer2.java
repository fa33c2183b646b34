/*
 * Callback that renders a vector of items onto an image at an offset using a path renderer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

interface ItemRenderer2 {
    void renderItems(Image image, PathRenderer pathRenderer, Vector items, int x, int y);
}
