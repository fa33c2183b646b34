package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Secures a connection: runs a handshake over the raw streams, then wraps them.
 */
public interface SecureTransport {
    void handshake(InputStream in, OutputStream out);

    OutputStream wrapOutput(OutputStream out);

    InputStream wrapInput(InputStream in);
}
