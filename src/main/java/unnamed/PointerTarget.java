package unnamed;

/**
 * What a touch handler's pointer currently acts on.
 */
public interface PointerTarget {
}
