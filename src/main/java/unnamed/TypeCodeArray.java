package unnamed;

public class TypeCodeArray implements TimeSource {
    private final long[] values;

    public TypeCodeArray(long[] values) {
        this.values = values;
    }

    public long getTime(int index) {
        return this.values[index];
    }

    public int getSize() {
        return this.values.length;
    }

    public void setElementAt(int index, Object element) {
        ((long[]) element)[0] = this.values[index];
    }
}
