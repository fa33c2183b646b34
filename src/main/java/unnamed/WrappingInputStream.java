package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The data view of an HTTP reply; like {@link SessionInputStream}, every read counts as activity
 * of the session, which keeps its idle watchdog from firing.
 */
final class WrappingInputStream extends DataInputStream {
    WrappingInputStream(BackgroundWorker session, InputStream in) {
        super(new SessionInputStream(session, in));
    }
}
