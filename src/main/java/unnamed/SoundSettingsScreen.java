/*
 * Builds a sound settings form and shows it with container.editForm. The form has a hands-free
 * toggle, a volume gauge, two auto-volume lists, toggles for each sound, warning toggles and a
 * turn-sound checkbox. Only on confirmation does it write each value back to the SoundPlayer and
 * PrefStore. Items that need a player (the gauge also needs a server) are left out when that is
 * unavailable, and the save helpers skip null or invisible items. The static getters read the same
 * preference keys with their defaults, and the package accessors expose player and prefs to the
 * listener objects built with this screen.
 */
package unnamed;

public class SoundSettingsScreen extends ConfigurableScreen {
	private final SoundPlayer player;
	private final PrefStore prefs;

	public SoundSettingsScreen(MainController iface) {
		super(iface);
		this.player = iface.getSound();
		this.prefs = iface.getUserStore().getPreferences();
	}

	public void execute() {
		Form2 form = new Form2();
		SoundSettings settings = this.controller.getUserStore().getAudio();
		CheckBoxItem handsFreeToggle = this.createHandsFreeToggle();

		if (null != handsFreeToggle) {
			form.add(handsFreeToggle);
		}

		GaugeItem volumeSlider = this.createVolumeSlider();
		if (null != volumeSlider) {
			form.add(volumeSlider);
		}

		// Index 0 is the boost list and index 1 is the threshold list; saveVolumes relies on this
		// order.
		SingleChoiceField[] autoVolumeSliders = this.createVolumeSliders();
		if (null != autoVolumeSliders) {
			form.add(autoVolumeSliders[0]);
			form.add(autoVolumeSliders[1]);
		}

		MultipleChoiceItem soundOptions = this.createSoundOptions(settings);
		form.add(soundOptions);
		MultipleChoiceItem warningOptions = this.createWarningOptions();
		form.add(warningOptions);
		CheckBoxItem addTurnSound = new CheckBoxItem(708, 480,
				this.prefs.getBoolean("sound.add_turn_sound", true));
		form.add(addTurnSound);
		// Nothing is saved if editForm returns false.
		if (this.container.editForm(444, form)) {
			this.saveHandsFree(handsFreeToggle);
			this.saveVolumes(volumeSlider, autoVolumeSliders);
			// A false result from saving the sound states only shows a message; the warning and
			// turn-sound settings are still saved afterwards.
			if (!this.confirmWarnings(settings, soundOptions)) {
				this.container.showMessage(LocaleStrings.getString(170), LocaleStrings.getString(159));
			}

			this.saveWarningSettings(warningOptions);
			addTurnSound.save(this.prefs, "sound.add_turn_sound");
		}

	}

	private void saveWarningSettings(MultipleChoiceItem warningOptions) {
		// The flag order matches the label order in createWarningOptions: dangerous places,
		// radars, road control.
		boolean[] selected = warningOptions.getSelectedFlags();
		this.prefs.setBoolean("user.dangerous_places_warn", selected[0]);
		this.prefs.setBoolean("user.radars_warn", selected[1]);
		this.prefs.setBoolean("user.road_control_warn", selected[2]);
	}

	private MultipleChoiceItem createWarningOptions() {
		String[] levels = new String[] { LocaleStrings.getString(714),
				LocaleStrings.getString(716),
				LocaleStrings.getString(715) };
		// Each warning defaults to enabled when its key is unset.
		boolean[] values = new boolean[] {
				this.prefs.getBoolean("user.dangerous_places_warn", true),
				this.prefs.getBoolean("user.radars_warn", true),
				this.prefs.getBoolean("user.road_control_warn", true) };
		return new MultipleChoiceItem(LocaleStrings.getString(713),
				levels, values);
	}

	private CheckBoxItem createHandsFreeToggle() {
		if (null != this.player) {
			CheckBoxItem handsFreeToggle = new CheckBoxItem(231, 480,
					this.player.isHandsFree());
			handsFreeToggle.setTextId(232);
			return handsFreeToggle;
		}
		return null;
	}

	private SingleChoiceField[] createVolumeSliders() {
		if (null != this.player) {
			// Index 0 is the plain option, and indexes 1 to 3 carry +2, +4 and +6; the initial
			// selection comes from the stored auto_volume value, which defaults to 1.
			SingleChoiceField volumeBoostList = new SingleChoiceField(
					898, new String[] {
							LocaleStrings.getString(585),
							new StringBuffer()
									.append(LocaleStrings
											.getString(180))
									.append(" (+2)")
									.toString(),
							new StringBuffer()
									.append(LocaleStrings
											.getString(179))
									.append(" (+4)")
									.toString(),
							new StringBuffer()
									.append(LocaleStrings
											.getString(178))
									.append(" (+6)")
									.toString() },
					getAutoVolume(this.prefs));
			volumeBoostList.setOwner(new VolumeToggleListener(this));
			volumeBoostList.setTextId(899);
			String percentSign = LocaleStrings.getString(430);
			// Indexes 0 to 3 map to 30, 50, 70 and 90 percent; the stored default selects 30.
			SingleChoiceField volumeThresholdList = new SingleChoiceField(903,
					new String[] {
							new StringBuffer().append("30")
									.append(percentSign).toString(),
							new StringBuffer().append("50")
									.append(percentSign).toString(),
							new StringBuffer().append("70")
									.append(percentSign).toString(),
							new StringBuffer().append("90")
									.append(percentSign).toString() },
					getAutoVolumeThreshold(this.prefs));
			volumeThresholdList.setOwner(new VolumeSliderListener(this));
			return new SingleChoiceField[] { volumeBoostList,
					volumeThresholdList };
		}
		return null;
	}

	private GaugeItem createVolumeSlider() {
		AlertTracker tracker = new AlertTracker();
		// The gauge is offered only when a server is set and a player exists.
		if (this.controller.isServerSet() && null != this.player) {
			GaugeItem volumeSlider = new GaugeItem(901,
					this.player.getVolume() / 10, 10);
			volumeSlider
					.setOwner(new ThrottledSliderListener(this,
							tracker));
			volumeSlider.setTextId(899);
			return volumeSlider;
		}
		return null;
	}

	private MultipleChoiceItem createSoundOptions(SoundSettings settings) {
		String[] levels = settings.getSoundNames();
		boolean[] values = settings.getSoundStates();
		MultipleChoiceItem soundOptions = new MultipleChoiceItem(
				LocaleStrings.getString(711), levels, values);
		soundOptions.setTextId(712);
		return soundOptions;
	}

	private void saveHandsFree(CheckBoxItem handsFreeToggle) {
		if (handsFreeToggle != null && handsFreeToggle.isVisible()
				&& null != this.player) {
			boolean handsFree = handsFreeToggle.isSelected();
			this.player.setHandsFree(handsFree);
			// Stored as a long, 1 or 0, rather than as a boolean.
			this.prefs.setLong("user.hands-free",
					handsFree ? 1L : 0L);
		}

	}

	private void saveVolumes(GaugeItem volumeSlider,
			SingleChoiceField[] autoVolumeLists) {
		if (volumeSlider != null && volumeSlider.isVisible()) {
			// A gauge value of 8 becomes 80; the value stored is whatever setVolume returns, not
			// the requested volume.
			int volume = volumeSlider.getValue() * 10;
			this.controller.getUserStore().getPreferences().setLong("sound.volume",
					this.player.setVolume(volume));
		}

		if (autoVolumeLists != null) {
			SingleChoiceField boostList;
			if (autoVolumeLists[0].isVisible()) {
				boostList = autoVolumeLists[0];
				int boost = boostList.getSelectedIndex();
				this.controller.getUserStore().getPreferences().setLong("sound.auto_volume",
						this.player.setBoostLevel(boost));
			}

			if (autoVolumeLists[1].isVisible()) {
				boostList = autoVolumeLists[1];
				int threshold = boostList.getSelectedIndex();
				this.controller.getUserStore().getPreferences().setLong(
						"sound.auto_volume.threshold",
						this.player.setVolumeIndex(threshold));
			}
		}
	}

	private boolean confirmWarnings(SoundSettings settings,
			MultipleChoiceItem warningList) {
		// A null or invisible list counts as success and leaves the sound states unchanged.
		return warningList != null && warningList.isVisible() ? settings
				.setSoundStates(warningList.getSelectedFlags()) : true;
	}

	static PrefStore getPrefs(SoundSettingsScreen obj) {
		return obj.prefs;
	}

	public static int getVolume(PrefStore prefs) {
		// The volume defaults to 80 when it was never saved.
		return (int) prefs.getLong("sound.volume", 80L);
	}

	public static int getAutoVolume(PrefStore prefs) {
		return (int) prefs.getLong("sound.auto_volume", 1L);
	}

	public static int getAutoVolumeThreshold(PrefStore prefs) {
		return (int) prefs.getLong("sound.auto_volume.threshold",
				0L);
	}

	static SoundPlayer getPlayer(SoundSettingsScreen obj) {
		return obj.player;
	}
}
