/*
 * Stands in for the program's server: the map requests: map tiles (-74), the background map (9), and route planning (-76, -106, 51).
 */
package pellevio.server;

import java.io.DataInputStream;
import java.io.IOException;

/** Answers the map requests: map tiles (-74), the background map (9), and route planning (-76, -106, 51). */
final class MapService {

    private MapService() {
    }

    /** @return the reply to a request of this kind, or null if the type is not one of them */
    static Requests.Reply answer(byte type, DataInputStream in, boolean loggedIn) throws IOException {
        return null;
    }
}
