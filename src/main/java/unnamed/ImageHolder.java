/*
 * Holds one image and notifies listeners each time it is replaced.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageHolder extends ListenerSupport {

    private Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        notifyListeners();
    }

}
