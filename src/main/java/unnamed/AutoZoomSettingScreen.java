/*
 * Builds a two-field form for automatic zoom and the map's mode, shows it through the inherited
 * container, and writes the results back only when the form is confirmed. The constructor caches
 * the preference store and the map-data object, so each execute call builds the form from their
 * current values.
 */
package unnamed;

import java.io.IOException;

public class AutoZoomSettingScreen extends ConfigurableScreen {

    private final PrefStore prefs;
    private final Palette mapSettings;

    public AutoZoomSettingScreen(MainController app) {
        super(app);
        AppCore core = app.getUserStore();
        prefs = core.getPreferences();
        mapSettings = core.getMapData();
    }

    public void execute() {
        Form2 form = new Form2();

        CheckBoxItem autoZoom = new CheckBoxItem(33, 635,
                prefs.getBoolean("settings.auto.zoom", true));
        form.add(autoZoom);

        SingleChoiceField dayNight = new SingleChoiceField(482, new String[] {
                LocaleStrings.getString(483), LocaleStrings.getString(481) },
                mapSettings.getMode());
        form.add(dayNight);

        // When editForm returns false, both the preference and the map mode stay untouched.
        if (container.editForm(641, form)) {
            autoZoom.save(prefs, "settings.auto.zoom");
            if (dayNight.isVisible()) {
                try {
                    // The selected index is narrowed to a byte. A failed write of the mode is
                    // reported as an error message and is not propagated.
                    mapSettings.setMode((byte) dayNight.getSelectedIndex());
                } catch (IOException e) {
                    container.showError(504);
                }
            }
        }
    }
}
