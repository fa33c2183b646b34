/*
 * Caches the display-context image chosen by a number derived from a type byte. The image is
 * grayscaled when the horizontal bit is set and halved when the vertical bit is set. getImage
 * rebuilds the image only when the flags or the number differ from the last build.
 */
package unnamed;

import javax.microedition.lcdui.Image;

class StateImage {
    byte type;
    int horizontalFlag = 1;
    int verticalFlag = 2;
    int flags;
    int lastFlags = 0;
    int lastRotation;
    int rotation;
    Image image;
    private final MapView2 mapView;

    public StateImage(MapView2 mapView) {
        this.mapView = mapView;
        this.type = -1;
        // A type of -1 falls to the default case, giving 50.
        this.rotation = rotationFor(this.type);
        this.lastRotation = this.rotation;
        this.image = mapView.getDisplayContext().getImage(this.rotation);
    }

    private void setHorizontalFlip(boolean on) {
        if (on) {
            this.flags |= this.horizontalFlag;
        } else {
            // XOR with -1 is the bitwise complement, which clears only this bit; for example,
            // flags 3 become 2.
            this.flags &= this.horizontalFlag ^ -1;
        }
    }

    private void setVerticalFlip(boolean on) {
        if (on) {
            this.flags |= this.verticalFlag;
        } else {
            this.flags &= this.verticalFlag ^ -1;
        }
    }

    public synchronized Image getImage(boolean vertical, boolean horizontal) {
        setHorizontalFlip(horizontal);
        setVerticalFlip(vertical);
        // Rebuild the image only when the flags or the icon have changed
        if (isChanged()) {
            this.image = this.mapView.getDisplayContext().getImage(this.rotation);
            if ((this.horizontalFlag & this.flags) != 0) {
                // The grayscale step runs before halving, so both steps apply to the freshly
                // fetched base image.
                this.image = GraphicsUtil.toGrayscale(this.image);
            }
            if ((this.verticalFlag & this.flags) != 0) {
                this.image = GraphicsUtil.shrinkHalf(this.image, true);
            }
            // The flags and number of this build are recorded, so the next call with the same
            // inputs returns the cached image.
            this.lastFlags = this.flags;
            this.lastRotation = this.rotation;
        }
        return this.image;
    }

    private boolean isChanged() {
        return this.lastFlags != this.flags || this.lastRotation != this.rotation;
    }

    private int rotationFor(byte type) {
        switch (type) {
            case (byte) 2:
                return 53;
            case (byte) 3:
                return 52;
            case (byte) 4:
                return 51;
            default:
                return 50;
        }
    }

    public void setType(Byte t) {
        // A null argument falls back to the stored type field; the field itself is not updated
        // here.
        this.rotation = rotationFor(t == null ? this.type : t.byteValue());
    }
}
