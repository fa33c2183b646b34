package unnamed;

/**
 * A named value read from the device.
 */
public class Entry {
    private final String name;
    private final Object value;

    public Entry(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }
}
