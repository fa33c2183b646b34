package unnamed;

/**
 * Thrown when a buffer given to a cipher is too short for the data.
 */
public class OutputTooShortException extends RuntimeException {
    public OutputTooShortException() {
    }

    public OutputTooShortException(String message) {
        super(message);
    }
}
