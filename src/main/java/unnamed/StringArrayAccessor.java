package unnamed;

/**
 * <code>LabelSource</code> based on a <code>String[]</code>.
 */
public class StringArrayAccessor implements LabelSource {

    private final String[] values;

    public StringArrayAccessor(String[] values) {
        this.values= values;
    }

    public String getTime(int n) {
        return values[n];
    }

    public int getSize() {
        return values.length;
    }

    public void setElementAt(int n, Object result) {
        ((String[]) result)[0]= values[n];
    }

}
