package unnamed;

/**
 * Growable list of int values, kept in the order they were added.
 */
public class IndexSet {
    private int[] values;
    private int size;

    public IndexSet(int capacity) {
        this.values = new int[capacity];
    }

    public void add(int value) {
        if (this.size == this.values.length) {
            int[] grown = new int[this.values.length * 2 + 1];
            System.arraycopy(this.values, 0, grown, 0, this.size);
            this.values = grown;
        }
        this.values[this.size++] = value;
    }

    public int get(int index) {
        if (index >= this.size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return this.values[index];
    }

    public int size() {
        return this.size;
    }

    public void clear() {
        this.size = 0;
    }

    public int[] toArray() {
        int[] result = new int[this.size];
        System.arraycopy(this.values, 0, result, 0, this.size);
        return result;
    }
}
