package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Requests the routes of a trip. A single route is read at once; several
 * alternative routes are kept in a {@link MapCache} and handed to the
 * {@link ResultFuture}, from which the chosen one is read later.
 */
public class RouteQueueTask extends TripMessage {
    private final ResultFuture result;

    public RouteQueueTask(NavigationHistory history, float radius, MapListener callback,
            ResultFuture result, boolean enabled, boolean flag) {
        super(history, radius, callback, enabled, flag);
        this.result = result;
    }

    protected boolean runSync() throws IOException, ProtocolException,
            ChainedException {
        MainController controller = MainController.getInstance();
        try {
            AppCore appCore = controller.getUserStore();
            PrefStore prefs = appCore.getPreferences();
            setTotal(-1);
            byte code = writeRequest(transport.getOutput(), prefs, false, trip, radius, 0);
            code = transport.exchange(code);
            if (code == -75) {
                DataInputStream stream = transport.getInput();
                try {
                    PropertySet first = PropertySet.readFrom((InputStream) stream);
                    PropertySet second = PropertySet.readFrom((InputStream) stream);
                    callback.onRegionChanged(first, second, trip);
                } catch (InstantiationException e) {
                    throw new IOException(e.getMessage());
                }
                ChunkReader reader = new ChunkReader(stream);
                if (reader.getCount() == 1) {
                    return processResponse(controller, appCore, prefs,
                            new DataInputStream(reader.openChunk()), callback, enabled, processor);
                }
                MapCache cache = new MapCache();
                for (int i = 0; i < reader.getCount(); i++) {
                    cache.read(reader.openChunk());
                }
                this.result.setResult(cache);
                return true;
            }
            ProtocolErrors.readError(transport.getInput(), code);
        } catch (SessionException storeError) {
            ProtocolErrors.wrapIoErrorKey(storeError, 151);
        } finally {
            this.result.signal();
        }
        return false;
    }
}
