/*
 * Requests trip history over the sync transport: it writes a short 3, exchanges with request code
 * 125 and, on reply 126, reads a size-prefixed Filter and wraps it as the response. Any other
 * reply goes to ProtocolErrors.readError and a SessionException is wrapped with key 151;
 * getResponse stays null unless runSync returned true.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class TripLoadTask extends SyncTask2 {
    private NavigationHistory response;

    public NavigationHistory getResponse() {
        return this.response;
    }

    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        try {
            this.transport.getOutput().writeShort(3);
            byte type = this.transport.exchange((byte) 125);
            DataInputStream in = this.transport.getInput();
            if (type == 126) {
                short size = in.readShort();
                Filter routes = new Filter();
                routes.readFrom(in, size);
                this.response = new NavigationHistory(routes);
                return true;
            }
            ProtocolErrors.readError(in, type);
        } catch (SessionException e) {
            ProtocolErrors.wrapIoErrorKey(e, 151);
        }
        return false;
    }
}
