/*
 * A set of ints kept as a sorted array without duplicates, searched by binary search. Each insert
 * copies the whole array into a new one that is one element longer.
 */
package unnamed;

public class SortedIntSet
{
    private int[] values;

    public SortedIntSet()
    {
        this.values = new int[0];
    }

    public SortedIntSet(int[] data)
    {
        int length = data.length;
        this.values = new int[length];
        System.arraycopy(data, 0, this.values, 0, length);
        // Deduplication and search both rely on this leaving the array in ascending order. The
        // input array is copied first, so the caller's array is not reordered.
        Utils.sortInts(this.values);
        int duplicates = 0;

        // Equal values are adjacent after sorting, so counting equal neighbours gives the number
        // of extra copies. For example, [3,1,3,2] sorts to [1,2,3,3], which gives 1 duplicate and
        // then [1,2,3]. Empty input finds none, so unique[0] is never written.
        for(int i = 1; i < length; ++i)
        {
            if(this.values[i] == this.values[i - 1])
            {
                ++duplicates;
            }
        }

        if(duplicates > 0)
        {
            int[] unique = new int[length - duplicates];
            unique[0] = this.values[0];
            int index = 1;

            for(int j = 1; j < length; ++j)
            {
                if(this.values[j] != this.values[j - 1])
                {
                    unique[index++] = this.values[j];
                }
            }

            this.values = unique;
        }
    }

    private int binarySearch(int target)
    {
        int low = 0;
        int high = this.values.length - 1;

        while(low <= high)
        {
            int mid = (low + high) / 2;
            int current = this.values[mid];
            if(target == current)
            {
                return mid;
            }

            if(current < target)
            {
                low = mid + 1;
            }
            else
            {
                high = mid - 1;
            }
        }

        return -1;
    }

    public boolean contains(int value)
    {
        return this.binarySearch(value) != -1;
    }

    /**
     * Returns true when the value was already present and nothing changed, and false when it was
     * added.
     */
    public boolean insert(int value)
    {
        if(this.contains(value))
        {
            return true;
        }
        else
        {
            int oldLength = this.values.length;
            int insertAt = 0;
            int low = 0;

            int high;
            // After each step insertAt takes the current low, so it ends at the first index whose
            // value is not less than the target. For [1,4,7] and 5, low becomes 2, then high drops
            // to 1, giving [1,4,5,7]. For an empty array, insertAt stays 0.
            for(high = oldLength - 1; low <= high; insertAt = low)
            {
                int mid = (low + high) / 2;
                if(this.values[mid] < value)
                {
                    low = mid + 1;
                }
                else
                {
                    high = mid - 1;
                }
            }

            int[] grown = new int[oldLength + 1];
            System.arraycopy(this.values, 0, grown, 0, insertAt);
            grown[insertAt] = value;
            System.arraycopy(this.values, insertAt, grown, insertAt + 1, oldLength - insertAt);
            this.values = grown;
            return false;
        }
    }

    public boolean isEmpty()
    {
        return this.values.length == 0;
    }

    public void clear()
    {
        this.values = new int[0];
    }
}
