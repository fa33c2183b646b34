package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>An image layer drawing a single image and possibly further layers.</p>
 */
public class ImageLayer implements Paintable {

    private final Image image;
    private final ImageLayer below;
    private final boolean centered;

    /**
     * Constructs an image layer with no further layers.
     *
     * @param image the image to paint on this layer
     */
    public ImageLayer(Image image) {
        this(image, null);
    }

    /**
     * Constructs an image layer with further layers.
     *
     * @param image the image to paint on this layer
     * @param below further layers painted after this layer
     */
    public ImageLayer(Image image, ImageLayer below) {
        this(image, below, false);
    }

    /**
     * Constructs an image layer with further layers.
     *
     * @param image the image to paint on this layer
     * @param below further layers painted after this layer
     * @param centered if true then the further layers are centered on this layer
     */
    public ImageLayer(Image image, ImageLayer below, boolean centered) {
        this.image = image;
        this.below = below;
        this.centered = centered;
    }

    protected final int maxWidth(int baseWidth) {
        return below != null
                ? Math.max(baseWidth, below.getWidth2())
                : baseWidth;
    }

    protected final int maxHeight(int baseHeight) {
        return below != null
                ? Math.max(baseHeight, below.getHeight3())
                : baseHeight;
    }

    public int getWidth2() {
        return maxWidth(image != null ? image.getWidth() : 0);
    }

    public int getHeight3() {
        return maxHeight(image != null ? image.getHeight() : 0);
    }

    /**
     * Paints this layer and the further layers into the given surface.
     *
     * @param g the surface
     * @param x the left x coordinate
     * @param y the top y coordinate
     */
    public final void paint(Graphics g, int x, int y) {
        paintSelf(g, x, y);
        if (below != null) {
            if (centered) {
                below.paint(g,
                        x + getWidth2() / 2 - below.getWidth2() / 2,
                        y + getHeight3() / 2 - below.getHeight3() / 2);
            } else {
                below.paint(g, x, y);
            }
        }
    }

    protected void paintSelf(Graphics g, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, 0);
        }
    }

}
