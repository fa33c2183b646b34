/*
 * Plays the sound code saved under "sound.code.name", which defaults to a name built from the
 * language code, by running installer task 463 on the canvas.
 */
package unnamed;

/**
 * Preferencja: Sound Code default
 * 
 */
public class SoundCodeDialer {
	private final MainController engine;
	private final ExtResourceStore soundLibrary;

	public SoundCodeDialer(MainController engine, ExtResourceStore presetWallpaperStore) {
		this.engine = engine;
		this.soundLibrary = presetWallpaperStore;
	}

	public void playSoundCode() {
		// pojedynczy dźwięk - pobrane z configa lub preset
		final String def = DefNames.withDefSuffix(engine.getSettingsRecord().getLanguageCode());
		final String currentSound = engine.getUserStore().getPreferences().getString(
				"sound.code.name", def);
		Container currentProcess = engine.getCanvas();
		// If that task is refused, the default name is tried once; when it equals the saved name,
		// the same request repeats.
		if (!currentProcess
				.runTask(463, new SoundCodeInstaller(soundLibrary, currentSound, null)))
			currentProcess.runTask(463,
					new SoundCodeInstaller(soundLibrary, def, null));

	}
}
