package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The map-state section of the sync at login ({@link GameStateSerializer}).
 * Nothing in the program shows what it holds: like its neighbours
 * ({@link SettingsCommand}, {@link SettingsBackup}) the request sends an empty
 * property set and the reply is read as one; no value of it is used.
 */
public class MapStateCodec {
    public static void writeState(DataOutputStream out) throws IOException {
        new PropertySet().writeTo(out);
    }

    public static void readState(DataInputStream in) throws IOException {
        try {
            PropertySet.readFrom((InputStream) in);
        } catch (InstantiationException e) {
            throw new IOException(e.getMessage());
        }
    }
}
