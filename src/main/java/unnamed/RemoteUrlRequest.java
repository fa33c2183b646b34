/*
 * Load task that sends the session id, token, current locale and device report over a sync session
 * and exchanges message type 15. On a type 17 reply it reads a new session id and a property set,
 * refreshes the user store and stores the credentials. The stored property set later supplies the
 * HTTP URL, so getHttpUrl needs a prior successful process call.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RemoteUrlRequest extends AbstractLoadTask {
    private final String sessionId;
    private final String token;
    private PropertySet response;

    public RemoteUrlRequest(String sessionId, String token) {
        this.sessionId = sessionId;
        this.token = token;
    }

    protected boolean getSourceName() {
        return true;
    }

    protected boolean process(SyncSession session) throws IOException, ProtocolException, ChainedException {
        MainController controller = MainController.getInstance();
        AppCore core = controller.getUserStore();
        DataOutputStream out = session.getOutput();
        out.writeUTF(this.sessionId);
        out.writeUTF(this.token);
        out.writeUTF(controller.getSettingsRecord().getCurrentLocale());
        out.writeUTF(controller.getDeviceReport());
        // The reply type picks the path: 17 is success, and any other type is handed to
        // ProtocolErrors.readError and reported as failure.
        byte type = session.exchange((byte) 15);
        DataInputStream in = session.getInput();
        switch (type) {
            case (byte) 17:
                try {
                    String sessionId = in.readUTF();
                    this.response = PropertySet.readFrom((DataInput) in);
                    core.refreshStore();
                    // The credentials pair the server's new session id with the id this request
                    // was created with.
                    core.getStore().setCredentials(sessionId, this.sessionId);
                    return true;
                } catch (SessionException ex) {
                    core.refreshStore();
                    ProtocolErrors.wrapIoErrorKey(ex, 160);
                    return false;
                } catch (InstantiationException e) {
                    throw new IOException(e.toString());
                }
            default:
                ProtocolErrors.readError(in, type);
                return false;
        }
    }

    /**
     * response is set only by a successful process call; before that this throws
     * NullPointerException.
     */
    public String getHttpUrl() {
        return this.response.getString("httpUrl");
    }
}
