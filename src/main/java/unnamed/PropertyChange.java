package unnamed;

/**
 * A device property that changed value, with the time it was seen.
 */
public class PropertyChange {
    private final long timestamp;
    private final int keyIndex;
    private final Object value;

    public PropertyChange(long timestamp, int keyIndex, Object value) {
        this.timestamp = timestamp;
        this.keyIndex = keyIndex;
        this.value = value;
    }

    /**
     * Tells whether a key id stands for a numeric property: {@link KeyRegistry}
     * gives even ids to numeric keys and odd ids to text keys.
     */
    public static boolean isValidType(int code) {
        return (code & 1) == 0;
    }
}
