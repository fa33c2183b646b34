/*
 * Shows a three-option choice for "voice.recognition", preselected from the stored value or 2, and
 * saves the chosen index only when editForm returns true. Without an enabled recognizer, it shows
 * info message 417 instead.
 */
package unnamed;

public class VoiceSearchAction extends ConfigurableScreen {
	private final PrefStore settings;
	private final Settings recognizer;

	public VoiceSearchAction(MainController parent, Settings recognizers) {
		super(parent);
		this.settings = parent.getUserStore().getPreferences();
		this.recognizer = recognizers;
	}

	@Override
	public void execute() {
		if (recognizer != null && recognizer.isEnabled()) {
			final Form2 config = new Form2();
			SingleChoiceField mode = new SingleChoiceField(895,
					new String[] { LocaleStrings.getString(422),
							LocaleStrings.getString(684),
							LocaleStrings.getString(479) },
					(int) settings.getLong("voice.recognition", 2));
			config.add(mode);
			if (container.editForm(896, config)) {
				settings.setLong("voice.recognition", mode.getSelectedIndex());
			}
		} else
			container.showInfo(417);
	}

}
