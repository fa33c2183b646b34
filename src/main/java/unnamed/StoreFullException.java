package unnamed;

/**
 * The record store has no room left.
 */
public class StoreFullException extends SessionException {
    public StoreFullException() {
    }

    public StoreFullException(Exception cause) {
        super(cause);
    }
}
