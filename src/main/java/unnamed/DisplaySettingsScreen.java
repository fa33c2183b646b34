/*
 * Builds a form of display preferences seeded from the preference store: a backlight mode, four
 * check boxes and eight font-size choices. It shows the form through the container's editForm and,
 * on confirmation, writes the values back. The backlight choice goes to the display controller as
 * well as to preferences. Font changes only raise a flag, so fonts are reloaded once at the end
 * rather than per field.
 */
package unnamed;

public class DisplaySettingsScreen extends ConfigurableScreen {
    private final PlaybackController backlight;
    private final PrefStore prefs;

    public DisplaySettingsScreen(MainController controller) {
        super(controller);
        this.backlight = controller.getDisplayState();
        this.prefs = controller.getUserStore().getPreferences();
    }

    public void execute() {
        Form2 form = new Form2();
        // Holds the chosen backlight mode index once the form is confirmed.
        int backlightBrightness = 0;
        SingleChoiceField backlightItem = createBacklightItem();
        form.add(backlightItem);
        GaugeItem brightnessGauge = null;
        // Each check box starts from its stored boolean, defaulting to true when the key is
        // absent.
        CheckBoxItem dayNightItem = new CheckBoxItem(29, 480, prefs.getBoolean("user.day_night_switching", true));
        dayNightItem.setTextId(28);
        form.add(dayNightItem);
        CheckBoxItem threeDItem = new CheckBoxItem(632, 635, prefs.getBoolean("user.3d_view", true));
        form.add(threeDItem);
        CheckBoxItem myPointsItem = new CheckBoxItem(689, 635, prefs.getBoolean("map.show.my_points", true));
        form.add(myPointsItem);
        CheckBoxItem smallPoiItem = new CheckBoxItem(333, 635, prefs.getBoolean("map.show.small.poi", true));
        form.add(smallPoiItem);
        // Every font field offers the same three localized labels. Its initial index is the stored
        // long cast to int, with a per-key default of 0, 1 or 2.
        SingleChoiceField canvasFontItem = new SingleChoiceField(171, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("canvas.text.font.size", 1));
        form.add(canvasFontItem);
        SingleChoiceField listFontItem = new SingleChoiceField(174, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("list.dialog.font.size", 2));
        form.add(listFontItem);
        SingleChoiceField distanceFontItem = new SingleChoiceField(172, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("map.distance.font.size", 1));
        form.add(distanceFontItem);
        SingleChoiceField streetBarFontItem = new SingleChoiceField(181, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("map.streetbar.font.size", 1));
        form.add(streetBarFontItem);
        SingleChoiceField odometerFontItem = new SingleChoiceField(176, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("map.odometer.font.size", 1));
        form.add(odometerFontItem);
        SingleChoiceField streetLabelFontItem = new SingleChoiceField(175, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("map.street.label.font.size", 0));
        form.add(streetLabelFontItem);
        SingleChoiceField poiFontItem = new SingleChoiceField(177, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("map.poi.font.size", 0));
        form.add(poiFontItem);
        SingleChoiceField highlightedPoiFontItem = new SingleChoiceField(173, new String[]{LocaleStrings.getString(180), LocaleStrings.getString(179), LocaleStrings.getString(178)}, (int) prefs.getLong("map.highlighted.poi.font.size", 1));
        form.add(highlightedPoiFontItem);
        // Everything below runs only if editForm returns true. A false result leaves all
        // preferences and the backlight state untouched.
        if (super.store.editForm(644, form)) {
            if (backlightItem != null) {
                backlightBrightness = backlightItem.getSelectedIndex();
                // The index is pushed to the display controller and then mapped to preferences:
                // backlight_shutdown is true only for index 2, index 0 clears keep_backlight and
                // index 1 sets it.
                backlight.setState(backlightBrightness);
                prefs.setBoolean("user.backlight_shutdown", backlightBrightness == 2);
                switch (backlightBrightness) {
                    case 0:
                        prefs.setBoolean("user.keep_backlight", false);
                        break;
                    case 1:
                        prefs.setBoolean("user.keep_backlight", true);
                        break;
                }
            }
            if (brightnessGauge != null && brightnessGauge.isChanged()) {
                backlight.seek(10 * brightnessGauge.getValue());
                applyBacklightBrightness();
            }
            // Each check box saves its own state under the key it was loaded from.
            dayNightItem.save(prefs, "user.day_night_switching");
            threeDItem.save(prefs, "user.3d_view");
            myPointsItem.save(prefs, "map.show.my_points");
            smallPoiItem.save(prefs, "map.show.small.poi");
            // Records whether any font size changed, so reloadFonts runs once after all writes
            // instead of once per field.
            boolean uiConfigChanged = false;
            // Only changed fields are written, so an untouched field keeps its stored value even
            // if that value differs from the default shown.
            if (canvasFontItem.isChanged()) {
                prefs.setLong("canvas.text.font.size", canvasFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (listFontItem.isChanged()) {
                prefs.setLong("list.dialog.font.size", listFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (distanceFontItem.isChanged()) {
                prefs.setLong("map.distance.font.size", distanceFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (streetBarFontItem.isChanged()) {
                prefs.setLong("map.streetbar.font.size", streetBarFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (odometerFontItem.isChanged()) {
                prefs.setLong("map.odometer.font.size", odometerFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (streetLabelFontItem.isChanged()) {
                prefs.setLong("map.street.label.font.size", streetLabelFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (poiFontItem.isChanged()) {
                prefs.setLong("map.poi.font.size", poiFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (highlightedPoiFontItem.isChanged()) {
                prefs.setLong("map.highlighted.poi.font.size", highlightedPoiFontItem.getSelectedIndex());
                uiConfigChanged = true;
            }
            if (uiConfigChanged) {
                this.context.getNavigation().reloadFonts();
            }
        }
    }

    /**
     * Persists the display controller's current position as the brightness preference.
     */
    private void applyBacklightBrightness() {
        prefs.setLong("user.backlight_brightness", backlight.getPosition());
    }

    /**
     * Builds the two-option backlight field from the controller's current state. State 2 has no
     * option here, so it is first reset to 0 in the controller, and both the shutdown and keep
     * flags are cleared in preferences. The reset value is then used as the initial index.
     */
    public SingleChoiceField createBacklightItem() {
        int state = backlight.getState();
        if (state == 2) {
            backlight.setState(0);
            prefs.setBoolean("user.backlight_shutdown", false);
            prefs.setBoolean("user.keep_backlight", false);
            state = 0;
        }
        String[] options = new String[]{LocaleStrings.getString(479), LocaleStrings.getString(480)};

        SingleChoiceField item = new SingleChoiceField(886, options, state);
        // The label joins two localized strings with a newline between them.
        item.setText(new StringBuffer().append(LocaleStrings.getString(887)).append('\n').append(LocaleStrings.getString(883)).toString());
        return item;
    }
}
