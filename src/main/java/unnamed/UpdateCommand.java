package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Syncs with the server. The sync at login ({@link GameStateSerializer}) sends the device info
 * and gets the update info that {@link UpdateChecker} offers to the user.
 */
public class UpdateCommand extends SyncTask2 {
    protected boolean runSync() {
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
