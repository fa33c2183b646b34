/*
 * Builds the settings menu and runs whatever entry the user picks, repeatedly, until no item is
 * chosen. Each entry pairs a string id with a screen or task object.
 */
package unnamed;

import java.util.Vector;

public class StartupTasks extends ConfigurableScreen
{
    public StartupTasks(final MainController controller)
    {
        super(controller);
    }

    public void execute()
    {
        Vector v = new Vector();
        v.addElement(ComponentFactory.create(649, new SoundSettingsScreen(controller)));
        v.addElement(ComponentFactory.create(637, new GpsSetupTask(controller)));
        v.addElement(ComponentFactory.create(636, new ConnectionSettingsMenu(controller)));
        v.addElement(ComponentFactory.create(644, new DisplaySettingsScreen(controller)));
        // Shown only to logged-in users, and only when the settings record reports more than one
        // locale.
        if ((controller.getUserStore().getStore().isLoggedIn()) && (controller.getSettingsRecord().hasMultipleLocales()))
        {
            v.addElement(ComponentFactory.create(288, new RouteSubmitTask(controller)));
        }
        v.addElement(ComponentFactory.create(821, new TripController(controller)));
        v.addElement(ComponentFactory.create(744, new SpeedLimitSettings(controller)));
        v.addElement(ComponentFactory.create(613, new FuelConsumptionScreen(controller)));
        Settings settings = controller.getPlatform().getLayoutInfo();
        // A null layout-info Settings means the platform lacks this feature, so the entry is left
        // out.
        if ((settings != null) && (settings.isEnabled()))
        {
            v.addElement(ComponentFactory.create(896, new VoiceSearchAction(controller, settings)));
        }
        v.addElement(ComponentFactory.create(444, new SettingsMenu(controller)));
        // Vector.copyInto needs an array of exactly the vector's size, so conditional entries
        // change its length.
        MenuItemSpec[] items = new MenuItemSpec[v.size()];
        v.copyInto(items);
        TileSource select = container.createMenu(LocaleStrings.getString(14), items);
        // Reads the provider's current item each time; a null item means the menu closed. Entry
        // data that is not a Task is ignored, and the loop reads the provider again.
        for (; ; )
        {
            MenuItemSpec next = select.getProvider().item;
            if (next == null)
            {
                return;
            }
            Object o = next.getData();
            if ((o instanceof Task))
            {
                ((Task) o).execute();
            }
        }
    }
}
