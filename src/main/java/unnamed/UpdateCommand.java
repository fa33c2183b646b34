package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Syncs with the server. The sync at login ({@link GameStateSerializer}) sends the device info
 * and gets the update info that {@link UpdateChecker} offers to the user; run on its own
 * (Options, check for updates) it is that exchange alone, under the login sync's request type.
 */
public class UpdateCommand extends SyncTask2 {
    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        writeDeviceInfo(transport.getOutput());
        byte response = transport.exchange((byte) -8);
        DataInputStream in = transport.getInput();
        if (response == -7) {
            readUpdateInfo(in);
        } else {
            ProtocolErrors.readError(in, response);
        }
        return true;
    }

    static void writeDeviceInfo(DataOutputStream out) throws IOException {
        Codec.writeString(out, MainController.getInstance().getDeviceReport());
    }

    static void readUpdateInfo(DataInputStream in) throws IOException {
        PrefStore preferences = MainController.getInstance().getUserStore().getPreferences();
        preferences.setString("user.update.info", Codec.readString(in));
        preferences.setString("message.update.info", Codec.readString(in));
    }
}
