/*
 * Supplies cell-network identifiers by listing several system-property names to try for the cell
 * id, LAC, MCC and MNC, and reading each property as a number.
 */
package unnamed;

class CellInfoProvider extends CellInfoBase {
    private final DevicePlatform owner;

    CellInfoProvider(DevicePlatform owner) {
        this.owner = owner;
    }

    protected String[] loadCidNames() {
        return new String[]{"CELL-ID", "CELLID"};
    }

    protected String[] loadLacNames() {
        return new String[]{"LAC"};
    }

    protected String[] loadMccNames() {
        return new String[]{"MCC", "device.mcc", "System.MCC", "System.CMCC", "device.MCC", "sim.MCC", "net.mcc"};
    }

    protected String[] loadMncNames() {
        return new String[]{"MNC", "device.mnc", "System.MNC", "device.MNC", "sim.MNC", "net.mnc", "System.CMNC"};
    }

    protected String getNetworkType() {
        return "samsung";
    }

    /**
     * Reads the system property named by the first argument and boxes it as a Long; the class name
     * is ignored. A missing or non-integer value gives 0, e.g. "262" yields 262 while "abc" or an
     * absent property yields 0.
     */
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

    /**
     * Returns true for any key, whatever the property holds.
     */
    protected boolean isMissing(String key) {
        return true;
    }
}
