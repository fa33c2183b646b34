package unnamed;

/**
 * Orders two objects for sorting.
 */
public interface OrderComparator {

    /**
     * @return true if the first object goes before the second one or ranks the same
     */
    boolean compare(Object first, Object second);
}
