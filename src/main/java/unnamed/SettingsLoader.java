/*
 * Sends a settings request over the inherited transport and reads the reply, accepting it only
 * when the reply code matches the one expected for this loader. The one-argument constructor marks
 * a first run and resets the navigator's waypoints and dates; the others pass radius, callback and
 * flags to TripMessage. A matching reply goes to processResponse, and any other code goes to
 * ProtocolErrors.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingsLoader extends TripMessage {
    private final int mode;
    private final boolean firstRun;

    public SettingsLoader(NavigationHistory cursor) {
        super(cursor);
        firstRun = true;
        WaypointStore store =
                MainController.getInstance().getUserStore().getNavigator();
        store.setWaypoints(new NavigationHistory(cursor));
        store.setDates(new PropertySet());
        // The first-run request passes a NaN radius and mode 0 to writeRequest.
        radius = Float.NaN;
        mode = 0;
    }

    public SettingsLoader(NavigationHistory cursor, float radius, int mode,
            MapListener callback, boolean enabled) {
        this(cursor, radius, mode, callback, enabled, false);
    }

    public SettingsLoader(NavigationHistory cursor, float radius, int mode,
            MapListener callback, boolean enabled, boolean flag) {
        super(cursor, radius, callback, enabled, flag);
        firstRun = false;
        this.mode = mode;
    }

    protected boolean runSync() throws IOException, ProtocolException,
            ChainedException {
        MainController controller = MainController.getInstance();
        try {
            AppCore appCore = controller.getUserStore();
            PrefStore prefs = appCore.getPreferences();
            setTotal(-1);
            byte code = writeRequest(transport.getOutput(), prefs, firstRun, trip, radius, mode);
            code = transport.exchange(code);
            // The expected code is 52 on a first run, -105 for any non-zero mode, and -75
            // otherwise.
            int expected = -75;
            if (firstRun) {
                expected = 52;
            } else {
                if (mode != 0) {
                    expected = -105;
                }
            }
            if (code == expected) {
                DataInputStream stream = transport.getInput();
                // Only the -75 reply starts with two property sets for the callback; the rest of
                // that stream is read as a chunk before processing.
                if (code == -75) {
                    PropertySet first;
                    PropertySet second;
                    try {
                        first = PropertySet.readFrom((InputStream) stream);
                        second = PropertySet.readFrom((InputStream) stream);
                        callback.onRegionChanged(first, second, trip);
                    } catch (InstantiationException e) {
                        // Instantiation failures while reading the sets surface as IOException
                        // with the same message.
                        throw new IOException(e.getMessage());
                    }
                    ChunkReader reader = new ChunkReader(stream);
                    stream = new DataInputStream(reader.openChunk());
                }
                return processResponse(controller, appCore, prefs, stream,
                        callback, enabled, processor);
            }
            // Any other code is read as an error reply; if that call returns, the method returns
            // false.
            ProtocolErrors.readError(transport.getInput(), code);
        } catch (SessionException storeError) {
            // Session errors are rewrapped with message key 151.
            ProtocolErrors.wrapIoErrorKey(storeError, 151);
        }
        return false;
    }
}
