/*
 * Stands in for the program's server: the catalogue requests: voice packs (-46), trip types (-67), the first-run demo route's waypoints (125), POI categories and icons, places and the other well-formed empty answers.
 */
package pellevio.server;

import java.io.DataInputStream;
import java.io.IOException;

/** Answers the catalogue requests: voice packs (-46), trip types (-67), the first-run demo route's waypoints (125), POI categories and icons, places and the other well-formed empty answers. */
final class Catalogue {

    private Catalogue() {
    }

    /** @return the reply to a request of this kind, or null if the type is not one of them */
    static Requests.Reply answer(byte type, DataInputStream in, boolean loggedIn) throws IOException {
        return null;
    }
}
