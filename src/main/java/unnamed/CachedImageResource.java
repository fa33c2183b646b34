/*
 * Holds an Image built from raw bytes through the ByteDecoder superclass, plus a half-size copy
 * made on demand. decode turns the bytes into an Image via Image.createImage and reports a read
 * failure as a RuntimeException. The constructor casts takeValue's result to Image, matching what
 * decode returns. getScaledImage creates the shrunk copy on its first call and returns that same
 * instance afterwards.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

class CachedImageResource extends ByteDecoder {
    private final Image image;
    private final ImageSource owner;
    private Image scaledImage;

    public CachedImageResource(ImageSource owner, CimgImage data) {
        super( data);
        this.owner = owner;
        image = (Image) takeValue();
    }
    
    protected Object decode(byte[] data) {
        try {
            return Image.createImage( new ByteArrayInputStream( data) );
        } catch (IOException e) {
            // decode() declares no exception: the unreadable image still fails the caller
            throw new RuntimeException(e.getMessage());
        }
    }
    
    public Image getImage() {
        return image;
    }
    
    public Image getScaledImage() {
        // The half-size copy is created once and cached. Callers get the same Image object on
        // every later call, and it is never rebuilt from a changed source.
        if( scaledImage == null) {
            scaledImage = GraphicsUtil.shrinkHalf(image, true);
        }
        return scaledImage;
    }
}
