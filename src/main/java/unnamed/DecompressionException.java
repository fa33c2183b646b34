package unnamed;

public class DecompressionException extends Exception {
    public DecompressionException() {
    }

    public DecompressionException(String message) {
        super(message);
    }
}
