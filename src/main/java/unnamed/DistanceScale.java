/*
 * Lets the user pick one of a fixed set of distance thresholds from a menu shown by the display
 * container, and returns the picked value, or -1 when the menu index is negative.
 */
package unnamed;

public class DistanceScale {

    private final static int[] thresholds = new int[] {100, 500, 1000, 2000, 5000, 10000};

    private final Container display;

    private MenuItemSpec[] labels;

    public DistanceScale(Container display) {
        this.display = display;
    }

    /**
     * Fills labels in thresholds order so a menu index maps straight back to its threshold; values
     * from 1000 up are divided by 1000 and given the km text, so 5000 shows as "5" plus km.
     */
    private void buildLabels() {
        // lazy load texts
        String meter = LocaleStrings.getString(345);
        String km = LocaleStrings.getString(282);
        labels = new MenuItemSpec[thresholds.length];
        for (int j = 0; j < thresholds.length; j++) {
            int i = thresholds[j];
            String label;
            if (i < 1000) {
                label = String.valueOf(i) + meter;
            }
            else {
                label = String.valueOf(i / 1000) + km;
            }
            labels[j] = ComponentFactory.create(label);
        }
    }

    public int getThreshold() {
        int result = -1;
        if (labels == null) {
            buildLabels();
        }
        TileSource selected = display.createMenu(37,labels);
        int selection = selected.getProvider().index;
        if (selection >= 0) {
            result = thresholds[selection];
        }
        return result;
    }
}
