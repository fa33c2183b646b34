/*
 * Exposes an int array as a TimeSource, widening each entry to long on read.
 */
package unnamed;

public class LongArrayView implements TimeSource {
    private final int values[];

    public LongArrayView(int values[]) {
        this.values = values;
    }

    public long getTime(int idx) {
        return (long) values[idx];
    }

    public int getSize() {
        return values.length;
    }
    
    public void setElementAt(int idx, Object obj) {
    	// obj must be a long array; the entry is written into its first slot.
    	long res[] = (long[]) obj;
    	res[0] = values[idx];
    }
}
