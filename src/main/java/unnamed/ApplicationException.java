/*
 * Exception subtype of DecompressionException, built with or without a message.
 */
package unnamed;

public class ApplicationException extends DecompressionException {
    public ApplicationException() {
    }

    public ApplicationException(String message) {
        super(message);
    }
}
