/*
 * Synchronous task that asks the server for one coupon's image and keeps the decoded result.
 * runSync writes a CouponRequest with the coupon id, the controller's current x and y position,
 * and the creation time. It then exchanges with request byte -12. A -11 reply is read as a
 * property set whose "coupon_image" bytes become the Image. Any other reply goes to
 * ProtocolErrors.readError, which throws for every code. getImage returns null until a run
 * succeeds.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Fetcher of coupon's image
 */
public class CouponImageLoader extends SyncTask2 {
    private Image image;
    private final String couponUID;
    private final long creationTime;

    public CouponImageLoader(String couponUID, long creationTime) {
        this.couponUID = couponUID;
        this.creationTime = creationTime;
    }

    public Image getImage() {
        return image;
    }

    protected boolean runSync() throws ChainedException, IOException, ProtocolException {
        new CouponRequest(couponUID, MainController.getInstance()
                .getXPosition(), MainController.getInstance()
                .getYPosition(), creationTime).writeTo(transport.getOutput());

        // The byte returned by the exchange has already been consumed from the input. It is passed
        // to readError as the first code rather than being read again.
        final byte firstByte = transport.exchange((byte) -12);
        DataInputStream in = transport.getInput();
        
        if (firstByte == -11) {
            try {
                final PropertySet properties = PropertySet.readFrom((InputStream) in);
                byte[] imgArray = properties.getByteArray("coupon_image");
                image = Image.createImage(imgArray, 0, imgArray.length);
            } catch (InstantiationException e) {
                // A property-set parsing failure is rethrown as an IOException so that it fits the
                // method's declared exceptions.
                throw new IOException(e.toString());
            }
            return true;
        } else {
            ProtocolErrors.readError(in, firstByte);
        }

        return false;
    }
}
