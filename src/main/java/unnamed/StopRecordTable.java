/*
 * Table of rowCount rows stored as one array per field, filled directly through the
 * package-visible arrays, which writes a single row into a Placemark on request.
 */
package unnamed;

public class StopRecordTable extends ItemDispatcher {
    final String[] names;
    final int[] rowIds;
    final int[] rowKeys;
    final int[] leftCodes;
    final int[] rightCodes;

    public StopRecordTable(int rowCount) {
        this.names = new String[rowCount];
        this.rowIds = new int[rowCount];
        this.rowKeys = new int[rowCount];
        this.leftCodes = new int[rowCount];
        this.rightCodes = new int[rowCount];
    }

    /**
     * The target must be a Placemark and the index must lie in 0..rowCount-1. The two code columns
     * go through Numbers.fromFixed to become latitude and longitude.
     */
    public void setElementAt(int index, Object target) {
        Placemark mark = (Placemark)target;
        mark.type = this.rowIds[index];
        mark.status = this.rowKeys[index];
        mark.label = this.names[index];
        mark.position.latitude = Numbers.fromFixed(this.leftCodes[index]);
        mark.position.longitude = Numbers.fromFixed(this.rightCodes[index]);
    }

    public int getSize() {
        return this.names.length;
    }
}
