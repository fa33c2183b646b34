package unnamed;

/**
 * Callback handed to the platform's settings screen.
 */
public interface SelectionCallback {
}
