package unnamed;

import java.io.ByteArrayInputStream;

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
        return Image.createImage( new ByteArrayInputStream( data) );
    }
    
    public Image getImage() {
        return image;
    }
    
    public Image getScaledImage() {
        if( scaledImage == null) {
            scaledImage = GraphicsUtil.shrinkHalf(image, true);
        }
        return scaledImage;
    }
}
