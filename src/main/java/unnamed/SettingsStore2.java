package unnamed;

/**
 * The application's settings store: whether it is enabled and whether it
 * saves changes by itself.
 */
public class SettingsStore2 {
	private boolean autoSave;
	private boolean enabled;

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Forgets what the store holds.
	 */
	public void clear() {
		this.autoSave = false;
		this.enabled = false;
	}
}
