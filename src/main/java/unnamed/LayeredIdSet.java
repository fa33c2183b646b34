/*
 * Set of long ids kept as a sorted array, with an optional parent set whose ids also count as
 * members. Lookups binary-search the own array and then walk the parent chain. setItem and
 * toggleItem replace the array with a copy one entry longer or shorter, and transfer saves the own
 * ids under enb.cat or loads and re-sorts them. Methods synchronize on the instance, and copyFrom
 * takes a snapshot of another set.
 */
package unnamed;

public class LayeredIdSet implements OrderComparator, Persistable {
    /**
     * Own ids in ascending order; containsId's binary search and setItem's insertion both depend
     * on this order.
     */
    private long[] ids;
    /**
     * Set consulted by contains after the own ids. Only copyFrom assigns it, and it shares the
     * other set's reference.
     */
    private LayeredIdSet parent;

    public LayeredIdSet() {
        this.ids = new long[0];
    }

    public void copyFrom(LayeredIdSet other) {
        LayeredIdSet parentCopy;
        long[] idsCopy;
        // The other set's array is copied while holding only its lock, then installed while
        // holding only this lock, so the two locks are never held together.
        synchronized (other) {
            idsCopy = new long[other.ids.length];
            System.arraycopy(other.ids, 0, idsCopy, 0, idsCopy.length);
            parentCopy = other.parent;
        }

        synchronized (this) {
            this.ids = idsCopy;
            this.parent = parentCopy;
        }
    }

    public boolean compare(Object left, Object right) {
        // Gives ascending order for Utils.mergeSort in transfer; equal ids compare true.
        return ((Long)left).longValue() <= ((Long)right).longValue();
    }

    synchronized boolean containsId(long id) {
        // binary search in the sorted own ids
        int left = 0;
        int right = this.ids.length - 1;
        while (left <= right) {
            int mid = left + right >> 1;
            long candidate = this.ids[mid];

            if (id < candidate) {
                right = mid - 1;
            }
            else if (id <= candidate) {
                return true;
            }
            else {
                left = mid + 1;
            }
        }

        return false;
    }

    public synchronized boolean contains(long id) {
        return this.containsId(id) || this.parent != null && this.parent.contains(id);
    }

    public synchronized boolean containsItem(TreeNode node) {
        return this.contains(node.getId());
    }

    public synchronized void setItem(TreeNode node, boolean include) {
        // Only own ids are checked, so an id present in a parent can still be added locally. A
        // request that already matches returns without copying.
        if (this.containsId(node.getId()) == include) {
            return;
        }

        long id = node.getId();
        int oldLength = this.ids.length;
        long[] updated;

        if (include) {
            updated = new long[oldLength + 1];
            boolean appended = true;

            // Example: adding 5 to {3, 7} copies 3, places 5 at index 1 and shifts 7 to index 2.
            // An id above all entries is appended at the end.
            for (int i = 0; i < oldLength; i++) {
                if (id < this.ids[i]) {
                    updated[i] = node.getId();
                    appended = false;
                    System.arraycopy(this.ids, i, updated, i + 1, oldLength - i);
                    break;
                }

                updated[i] = this.ids[i];
            }

            if (appended) {
                updated[oldLength] = node.getId();
            }
        }
        else {
            // The early return guarantees the id is present, so the loop reaches it before writing
            // past the shorter copy.
            updated = new long[oldLength - 1];

            for (int i = 0; i < oldLength; i++) {
                if (id == this.ids[i]) {
                    System.arraycopy(this.ids, i + 1, updated, i, updated.length - i);
                    break;
                }

                updated[i] = this.ids[i];
            }
        }

        this.ids = updated;
    }

    public synchronized boolean toggleItem(TreeNode node) {
        boolean newState = !this.containsItem(node);
        this.setItem(node, newState);
        return newState;
    }

    public synchronized void transfer(PropertySet properties, boolean loading) {
        // Saving writes a copy of the own ids only; the parent is not stored.
        if (!loading) {
            long[] currentIds = new long[this.ids.length];
            System.arraycopy(this.ids, 0, currentIds, 0, currentIds.length);
            properties.putLongArray("enb.cat", currentIds);
            return;
        }

        long[] ids;
        // A missing key loads as an empty set. The loaded ids are boxed, sorted with this
        // comparator and unboxed, so the ascending order holds whatever order was stored.
        if (properties.containsKey("enb.cat")) {
            ids = properties.getLongArray("enb.cat");
        }
        else {
            ids = new long[0];
        }

        int count = ids.length;
        Long[] idObjects = new Long[count];

        for (int i = 0; i < count; i++) {
            idObjects[i] = new Long(ids[i]);
        }

        Utils.mergeSort(idObjects, this);
        this.ids = new long[count];

        for (int i = 0; i < count; i++) {
            this.ids[i] = ((Long)idObjects[i]).longValue();
        }
    }
}
