/*
 * Shows a form with a checkbox and a choice list for speed limit warnings and writes both back to
 * the preference store when the form is accepted. The preference stores the chosen index into
 * levels, not the level value, and levelForIndex maps an index back to its level.
 */
package unnamed;

public class SpeedLimitSettings
        extends ConfigurableScreen {

    private final PrefStore preferences;

    /**
     * The index used when no warning level is stored; 0 selects the -1 entry.
     */
    public static int defaultWarningLevel = 0;
    /**
     * The -1 entry gets its own localized label; the others show the number followed by string
     * 430, so index 2 shows 10 with that suffix.
     */
    private static int[] levels = {-1, 0, 10, 20, 30};

    public SpeedLimitSettings(MainController controller) {
        super(controller);
        preferences = controller.getUserStore().getPreferences();
    }

    private SingleChoiceField createWarningLevelItem() {
        // The stored long is cast to int and becomes the initially selected index.
        return new SingleChoiceField(
                745,
                buildLevelLabels(),
                (int) preferences.getLong("speed.limit.warning.level",
                        defaultWarningLevel));
    }

    private void saveWarningLevel(SingleChoiceField item) {
        // A hidden item is not saved, so the stored value stays as it was.
        if (item.isVisible()) {
            preferences.setLong(
                    "speed.limit.warning.level", item.getSelectedIndex());
        }
    }

    private String[] buildLevelLabels() {
        String[] labels = new String[levels.length];
        String suffix = LocaleStrings.getString(430);
        for (int i = 0; i < levels.length; i++) {
            int level = levels[i];
            labels[i] = level == -1
                    ? LocaleStrings.getString(585)
                    : new StringBuffer().append(level).append(suffix).toString();
        }
        return labels;
    }

    public void execute() {
        Form2 form = new Form2();
        CheckBoxItem enableItem = new CheckBoxItem(480, 
                preferences.getBoolean("speed.limit.enabled", true));
        SingleChoiceField levelItem = createWarningLevelItem();
        form.add(enableItem);
        form.add(levelItem);
        // Nothing is saved unless editForm returns true.
        if (MainController.getInstance().getCanvas().editForm(744, form)) {
            if (enableItem.isVisible()) {
                enableItem.save(preferences, "speed.limit.enabled");
            }
            saveWarningLevel(levelItem);
        }
    }

    /**
     * Out-of-range indexes, negative ones included, return -1, the same as the first entry.
     */
    public static int levelForIndex(int index) {
        if (index >= 0 && index < levels.length) {
            return levels[index];
        }
        return -1;
    }
}
