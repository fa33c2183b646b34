package unnamed;

import java.io.IOException;

public class SessionException extends IOException {
    public final Exception cause;

    public SessionException() {
        this.cause = null;
    }

    public SessionException(String message) {
        super(message);
        this.cause = null;
    }

    public SessionException(Exception cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
