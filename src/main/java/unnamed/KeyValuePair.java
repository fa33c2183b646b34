package unnamed;

/**
 * Immutable pair with crossed accessors: getFirst returns the constructor's second argument and
 * getSecond returns its first.
 */
public class KeyValuePair implements Provider {

    private final ItemDispatcher key;
    private final LabelSource value;

    public KeyValuePair(ItemDispatcher key, LabelSource value) {
        this.key = key;
        this.value = value;
    }

    public LabelSource getFirst() {
        return value;
    }

    public ItemDispatcher getSecond() {
        return key;
    }
}
