package unnamed;

import java.io.IOException;

/**
 * Thrown when a connection is refused because the phone is roaming and
 * data roaming is not allowed by the user.
 */
public class RoamingException extends IOException {
    public RoamingException() {
    }
}
