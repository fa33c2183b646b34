package unnamed;

import java.io.IOException;

/**
 * Sends a text message to a number.
 */
public interface FileStorage {
    void sendText(String number, String message) throws IOException;

    void close();
}
