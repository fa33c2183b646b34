/*
 * Draws the image of a bound ImageHolder horizontally centred and reacts to holder changes with
 * notifyChanged. It reports the image height as its count, which the base view uses for offsets,
 * and the image size as its layout size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends FontListView {

    private ImageHolder imageHolder;

    public ImageSprite(Container parent) {
        super(parent);
    }

    public void setImageHolder(ImageHolder imageHolder) {
        rebind(this.imageHolder, imageHolder);
        this.imageHolder = imageHolder;
    }

    /**
     * Needs a holder with an image set. The pixel height serves as the scrollable count.
     */
    public int getCount() {
        return imageHolder.getImage().getHeight();
    }

    protected void paintContent(Graphics graphics, int x, int y, int width, int height, int offset) {

        int slack = height - getCount();
        Image image = imageHolder.getImage();
        // centered vertically when it fits, otherwise shifted up by the offset
        int top = y + (slack >= 0 ? slack / 2 : -offset);
        // Anchor 17 is HCENTER|TOP. For example, with height 100 and a 60-pixel image, the slack
        // is 40 and the image is drawn at y+20.
        graphics.drawImage(image, x + (width / 2), top, 17);

    }

    public void setArea(AreaRect rect) {
        super.setArea(rect);
    }

    public void accept(ListenerSupport guider) {
        notifyChanged();
    }

    public void onEvent(LayoutSize layoutSize) {
        Image image = imageHolder.getImage();
        layoutSize.setWidth(image.getWidth());
        layoutSize.setHeight(image.getHeight());
    }

}
