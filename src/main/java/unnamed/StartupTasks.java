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
        v.addElement(ComponentFactory.createMenuItem(649, new SoundSettingsScreen(controller)));
        v.addElement(ComponentFactory.createMenuItem(637, new GpsSetupTask(controller)));
        v.addElement(ComponentFactory.createMenuItem(636, new ConnectionSettingsMenu(controller)));
        v.addElement(ComponentFactory.createMenuItem(644, new DisplaySettingsScreen(controller)));
        if ((controller.getUserStore().getAccount().isActive()) && (controller.getSettingsRecord().isEnabledFlag()))
        {
            v.addElement(ComponentFactory.createMenuItem(288, new RouteSubmitTask(controller)));
        }
        v.addElement(ComponentFactory.createMenuItem(821, new TripController(controller)));
        v.addElement(ComponentFactory.createMenuItem(744, new SpeedLimitSettings(controller)));
        v.addElement(ComponentFactory.createMenuItem(613, new SettingsCommand(controller)));
        Settings settings = controller.getPlatform().getFlagSettings();
        if ((settings != null) && (settings.isEnabled()))
        {
            v.addElement(ComponentFactory.createMenuItem(896, new FlagSettingsScreen(controller, settings)));
        }
        v.addElement(ComponentFactory.createMenuItem(444, new SettingsMenu(controller)));
        MenuItemSpec[] items = new MenuItemSpec[v.size()];
        v.copyInto(items);
        TileSource select = host.showMenu(LocaleStrings.getString(14), items);
        for (; ; )
        {
            MenuItemSpec next = select.getProvider().selected;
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
