package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Settings record carrying a coupon code together with the screen size and a
 * feature id.
 */
public final class CouponRequest extends SettingsRecord {

    public CouponRequest() {
        super((short) -12, true);
    }

    public CouponRequest(String code, int width, int height, long featureId) {
        this();
        PropertySet ps = new PropertySet();
        ps.putInt("screenWidthID", width);
        ps.putInt("screenHeightID", height);
        ps.putString("couponID", code);
        ps.putLong("featureID", featureId);
        setSettings(ps);
    }

    public void writeTo(OutputStream stream) throws IOException {
        getSettings().writeTo(stream);
    }
}
