package unnamed;

/**
 * An element that knows its order against another element of its kind.
 */
public interface Sortable {

    /**
     * @return true if this element goes before the other one or ranks the same
     */
    boolean precedes(Sortable other);
}
