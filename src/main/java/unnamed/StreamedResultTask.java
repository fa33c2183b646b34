/*
 * Task that processes a server response from an already-open DataInputStream rather than sending
 * its own request. Both constructors pass NaN as TripMessage's float argument, and the
 * four-argument form sets silent to false. runSync gets the main controller's user store and
 * passes processResponse the store's preferences, the stream, and the inherited callback, enabled
 * flag and processor. It returns processResponse's result.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class StreamedResultTask extends TripMessage {
    private final DataInputStream stream;

    public StreamedResultTask( final NavigationHistory c, 
                               final MapListener callback,
                               final boolean onlySafe,
                               final DataInputStream inputStream) {
        this( c, callback, onlySafe, inputStream, false); 
    }

    public StreamedResultTask( final NavigationHistory _c, 
                               final MapListener callback,
                               final boolean onlySafe,
                               final DataInputStream inputStream,
                               final boolean _silent) {
        super( _c, Float.NaN, callback, onlySafe, _silent);

        this.stream = inputStream;
    }

    protected boolean runSync() throws IOException, ChainedException {
        final MainController main = MainController.getInstance();
        final AppCore storage = main.getUserStore();
        return processResponse(main, storage, storage.getPreferences(),
                stream, this.callback, this.enabled, processor);
    }
}
