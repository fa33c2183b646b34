/*
 * Runs one settings synchronisation exchange. It sends a freshly created property set, exchanges
 * the request code 0xAA, and on reply code 0xAB reads a property set whose "new.fse" string array
 * is passed to the user store as voice prompts. Any other reply code is handed to
 * ProtocolErrors.readError.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingsCommand extends SyncTask2 {
    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        DataOutputStream out;

        out = transport.getOutput();
        writeSettings(out);

        // The request body must be written before the exchange, which sends code 0xAA and returns
        // the reply code.
        byte requestId = transport.exchange((byte)0xAA);
        DataInputStream in = transport.getInput();
        switch(requestId) {
            case (byte)0xAB :
                readSettings(in);
                break;
            default :
                ProtocolErrors.readError(in, requestId);
                break;
        }
        // Returns true whichever reply branch ran.
        return true;
    }

    public static void writeSettings(DataOutputStream out) throws IOException {
        // The property set is new, so only its default content is sent.
        PropertySet props = new PropertySet();

        props.writeTo(out);
    }

    public static void readSettings(final DataInputStream in) throws IOException {
        try {
            PropertySet props = PropertySet.readFrom((InputStream)in);
            String[] keys = props.getStringArray("new.fse");
            MainController gui = MainController.getInstance();
            AppCore mainStore = gui.getUserStore();

            mainStore.announceVoicePrompt(keys);
        }
        catch(InstantiationException iEx) {
            // Only the message is kept; the InstantiationException itself is not attached as the
            // cause.
            throw new IOException(iEx.getMessage());
        }
    }
}
