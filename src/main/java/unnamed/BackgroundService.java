package unnamed;

/**
 * The background service, which sends data in the set interval.
 */
public class BackgroundService {
	private static BackgroundService instance;

	private boolean paused = true;
	private String[] options = new String[0];
	private String selected = "";
	private String primaryValue = "";
	private String secondaryValue = "";
	private int intervalMillis;

	public static synchronized BackgroundService getInstance() {
		if (instance == null) {
			instance = new BackgroundService();
		}
		return instance;
	}

	public boolean isPaused() {
		return paused;
	}

	public String getStatus() {
		return selected;
	}

	public void start() {
		paused = false;
	}

	public void stop() {
		paused = true;
	}

	public int getOptionCount() {
		return options.length;
	}

	/**
	 * Copies the options into the given array.
	 *
	 * @return index of the selected option, -1 for none
	 */
	public int fillOptions(String[] target, boolean all) {
		int index = -1;
		for (int i = 0; i < options.length && i < target.length; i++) {
			target[i] = options[i];
			if (options[i].equals(selected)) {
				index = i;
			}
		}
		return index;
	}

	public void selectOption(String option) {
		selected = option;
	}

	public String getPrimaryValue() {
		return primaryValue;
	}

	public void setPrimaryValue(String value) {
		primaryValue = value;
	}

	public String getSecondaryValue() {
		return secondaryValue;
	}

	public void setSecondaryValue(String value) {
		secondaryValue = value;
	}

	public int getIntervalMillis() {
		return intervalMillis;
	}

	public void setIntervalMillis(int millis) {
		intervalMillis = millis;
	}
}
