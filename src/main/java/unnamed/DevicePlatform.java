/*
 * Platform adapter for one device family. It supplies its own model and audio helper objects,
 * reads the IMEI from system properties, and translates raw key codes into internal action codes.
 * Key codes it does not handle are delegated to the base application.
 */
package unnamed;

public class DevicePlatform extends BaseApplication {

    public ServiceRegistry createModel() {
        return new CellInfoProvider(this);
    }

    public final String getImei() {
        // Property names are tried in this order, and the first non-empty value wins; null means
        // no property matched.
        String[] keys = {"com.samsung.imei", "IMEI", "imei", "phone.imei", "com.nokia.mid.imei"};

        for (int i = 0; i < keys.length; i++) {
            String property = System.getProperty(keys[i]);

            if (property != null && property.length() > 0)
                return property;
        }
        return null;
    }

    // maps device-specific soft key codes to internal key codes
    public int mapKey(int keyCode) {
        int action = 0;

        // Only -10, -7 and -6 are remapped here, to 28, 23 and 22; any other code gets the
        // superclass mapping, so unknown keys keep the default behaviour.
        switch (keyCode) {
            case -10 :
                action = 28;
                break;
            case -7 :
                action = 23;
                break;
            case -6 :
                action = 22;
                break;
            default :
                action = super.mapKey(keyCode);
                break;
        }
        return action;
    }

    public AudioPlayer createHelper() {
        return new DevicePlatformExtension(this);
    }
}
