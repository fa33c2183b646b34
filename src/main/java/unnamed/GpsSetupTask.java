/*
 * Shows a two-entry menu and handles choices until the menu yields no item. The first entry shows
 * an error dialog tied to the "gps-receiver" topic. The second entry opens a form with one check
 * box bound to the "user.auto_gps" preference, which defaults to true, and saves it only when
 * editForm returns true.
 */
package unnamed;

import java.util.Vector;

public class GpsSetupTask
    extends ConfigurableScreen
{
    public GpsSetupTask(MainController runtime) {
        super(runtime);
    }

    public void execute()
    {
        MenuItemSpec gpsInfoItem = ComponentFactory.create(634);
        MenuItemSpec autoGpsItem = ComponentFactory.create(30);

        Vector items = new Vector();
        items.addElement(gpsInfoItem);
        items.addElement(autoGpsItem);

        MenuItemSpec[] menuItems = new MenuItemSpec [items.size()];
        items.copyInto(menuItems);

        TileSource toolsMenuTiles = container.createMenu(LocaleStrings.getString(637), menuItems);

        // The chosen item is read again on each pass, a null item ends the loop, and entries are
        // matched by identity against the two specs created above.
        while (true) {
            final MenuItemSpec chosenItem = toolsMenuTiles.getProvider().item;

            if (chosenItem == null)
                break;

            if (chosenItem == gpsInfoItem) {
                container.showError("",
                            LocaleStrings.getString(639),
                            "gps-receiver");
            } else if (chosenItem == autoGpsItem) {
                askEnableAutoGps();
            }
        }
    }

    private void askEnableAutoGps()
    {
        PrefStore userStore = controller.getUserStore().getPreferences();

        final CheckBoxItem autoGps;
        autoGps = new CheckBoxItem(30, 480, userStore.getBoolean("user.auto_gps", true));
        autoGps.setTextId(31);

        String title = new StringBuffer()
                        .append(LocaleStrings.getString(637))
                        .append(" > ")
                        .append(LocaleStrings.getString(30))
                        .toString();

        if (container.editForm(title, new Form2(autoGps))) {
            autoGps.save(userStore, "user.auto_gps");
        }
    }
}
