/*
 * Saves and restores settings as a serialized PropertySet. Restore reads the set and copies each
 * short key it finds into the user preferences under a longer name, telling the platform about the
 * voice cost prompt keys. Save writes a freshly constructed set with nothing added.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingsBackup {
    public static void save(DataOutputStream backup) throws IOException {
        PropertySet properties = new PropertySet();
        properties.writeTo(backup);
    }

    public static void restore(DataInputStream backup) throws IOException {
        try {
            PropertySet properties = PropertySet.readFrom((InputStream) backup);
            PrefStore preferences = MainController.getInstance().getUserStore().getPreferences();

            String oldUrl;
            if (properties.containsKey("net.sh.url")) {
                oldUrl = properties.getString("net.sh.url");
                preferences.setString("packages.online.shopping.url", oldUrl);
            }

            boolean oldFlag;
            if (properties.containsKey("vcp")) {
                oldFlag = properties.getBoolean("vcp");
                preferences.setBoolean("voice.cost.prompt.force", oldFlag);
                boolean newFlag = preferences.getBoolean("voice.cost.prompt", false);
                // The platform is told to activate when either the stored voice.cost.prompt
                // preference or the restored flag is true.
                MainController.getInstance().getPlatform().onActivityChanged(newFlag || oldFlag);
            }

            if (properties.containsKey("vcpm")) {
                oldUrl = properties.getString("vcpm");
                preferences.setString("voice.cost.prompt.message", oldUrl);
                MainController.getInstance().getPlatform().onNavigate("VOICE_COST", oldUrl);
                // An empty message also switches the activity off, after the navigate call has
                // already been made.
                if (oldUrl.length() == 0) {
                    MainController.getInstance().getPlatform().onActivityChanged(false);
                }
            }

            if (properties.containsKey("cci")) {
                preferences.setInt("coupon.category.id", properties.getInteger("cci").intValue());
            }

            if (properties.containsKey("asv")) {
                oldFlag = properties.getBoolean("asv").booleanValue();
                preferences.setBoolean("alternative.splash.visibility", oldFlag);
            }
            else {
                // When asv is absent, the preference is removed rather than kept, unlike the other
                // keys, which are left untouched.
                preferences.remove("alternative.splash.visibility");
            }
        }
        catch (InstantiationException exception) {
            // An InstantiationException from reading the set surfaces as an IOException carrying
            // its text.
            throw new IOException(exception.toString());
        }
    }
}
