/*
 * Performs one request: the KeyRegistry saves itself into the session output and the session
 * exchanges using code -80. Only a reply code of -79 passes the session input to readFrom and
 * returns true; any other code returns false. I/O and protocol errors propagate to the caller.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResponseHandler2 {

    private final KeyRegistry connection;

    public ResponseHandler2(KeyRegistry connection) {
        this.connection = connection;
    }

    public boolean readResponse(SyncSession session) throws IOException,
            ProtocolException {
        writeTo(session.getOutput());
        final int code = session.exchange((byte) -80);
        switch (code) {
            case -79:
                readFrom(session.getInput());
                return true;
            default:
                return false;
        }
    }

    private void writeTo(DataOutputStream dos) throws IOException {
        connection.save(dos);
    }

    private void readFrom(DataInputStream dis) {
    }
}
