/*
 * Contract for a switchable component that takes settings as a whole table or key by key.
 */
package unnamed;

import java.util.Hashtable;

public interface Settings {
	void setEnabled(boolean enabled);

	boolean isEnabled();

	void loadSettings(Hashtable settings);

	void putSetting(String key, String value);
}
