/*
 * Holds a primary and a secondary selection index. The primary starts at -1 and the secondary at
 * 0, and each setter call notifies the inherited listeners.
 */
package unnamed;

public class IndexState extends LabelModel {
    private int secondaryIndex;
    private int primaryIndex = -1;

    public int getPrimaryIndex() {
        return this.primaryIndex;
    }

    public int getSecondaryIndex() {
        return this.secondaryIndex;
    }

    public void setPrimaryIndex(int index) {
        // Changing only the primary index also resets the secondary index to 0.
        this.setIndices(index, 0);
    }

    public void setIndices(int primary, int secondary) {
        // listeners are notified on every call
        boolean changed = true;
        if (this.secondaryIndex != secondary) {
            changed = true;
            this.secondaryIndex = secondary;
        }

        if (this.primaryIndex != primary) {
            this.primaryIndex = primary;
            changed = true;
        }

        if (changed) {
            this.notifyListeners();
        }
    }
}
