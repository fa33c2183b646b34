package unnamed;

class CellInfoProvider extends CellInfoBase {
    private final DevicePlatform owner;

    CellInfoProvider(DevicePlatform owner) {
        this.owner = owner;
    }

    protected String[] getCellIdKeys() {
        return new String[]{"CELL-ID", "CELLID"};
    }

    protected String[] getLacKeys() {
        return new String[]{"LAC"};
    }

    protected String[] getMccKeys() {
        return new String[]{"MCC", "device.mcc", "System.MCC", "System.CMCC", "device.MCC", "sim.MCC", "net.mcc"};
    }

    protected String[] getMncKeys() {
        return new String[]{"MNC", "device.mnc", "System.MNC", "device.MNC", "sim.MNC", "net.mnc", "System.CMNC"};
    }

    protected String getVendor() {
        return "samsung";
    }

    protected Object readValue(String string, String className) {
        try {
            String val = System.getProperty(string);
            if (val == null) {
                return new Long(0);
            }
            int parsed = Integer.parseInt(val);
            return new Long(parsed);
        } catch (NumberFormatException e) {
            return new Long(0);
        }
    }

    protected boolean accepts(String key) {
        return true;
    }
}
