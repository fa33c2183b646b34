/*
 * Keeps a trip request as a PropertySet under the keys id, gt, tp and op. The first constructor
 * flattens each Form3 operation into its own PropertySet. The second wraps existing params.
 * getOperations rebuilds Form3 objects from the stored array.
 */
package unnamed;

public class TripRequest {

    private PropertySet params = new PropertySet();

    public TripRequest(int id, byte groupType, String typeName, Form3[] operations) {
        params.putInt("id", id);
        params.putByte("gt", groupType);
        params.putString("tp", typeName);
        // A null operations array is stored as empty, so getOperations returns an empty result
        // rather than failing.
        if (operations == null) {
            operations = new Form3[0];
        }
        PropertySet[] arr = new PropertySet[operations.length];
        for (int i = 0; i < operations.length; i++) {
            arr[i] = new PropertySet();
            operations[i].transfer(arr[i], false);
        }
        params.putObjectArray("op", arr);

    }

    public TripRequest(PropertySet params) {
        this.params = params;
    }

    public PropertySet getParams() {
        return this.params;
    }

    public int getId() {
        return this.params.getInteger("id");
    }

    public byte getGroupType() {
        // Requests without a gt entry report group type 1.
        if (!params.containsKey("gt")) {
            return 1;
        }
        return this.params.getByte("gt");
    }

    public String getTypeName() {
        return this.params.getString("tp");
    }

    public Form3[] getOperations() {
        ResourceHandler[] arr = this.params.getObjectArray("op");
        PropertySet[] pss = new PropertySet[arr.length];
        // The copy converts the stored ResourceHandler[] to PropertySet[]. arraycopy throws
        // ArrayStoreException if an element is not a PropertySet.
        System.arraycopy(arr, 0, pss, 0, arr.length);
        return Form3.fromProperties(pss);
    }

    public String toString() {
        return super.toString();
    }

}
