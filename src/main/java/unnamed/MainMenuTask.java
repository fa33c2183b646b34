/*
 * Shows a settings menu of three entries, each wrapping a task. The chosen task runs, and the
 * selection is read again until the user leaves the menu.
 */
package unnamed;

import java.util.Vector;

public class MainMenuTask extends ConfigurableScreen {
    public MainMenuTask(MainController controller) {
        super(controller);
    }

    public void execute() {
        Vector items = new Vector();
        items.addElement(ComponentFactory.create(686, new PoiSettingsMenu(this.controller)));
        items.addElement(ComponentFactory.create(286, new MapOptionsTask(this.controller)));
        items.addElement(ComponentFactory.create(298, new AutoZoomSettingScreen(this.controller)));
        MenuItemSpec[] specs = new MenuItemSpec[items.size()];
        items.copyInto(specs);
        TileSource menu = this.container.createMenu(LocaleStrings.getString(641), specs);
        while (true) {
            // A null selection ends the loop. Any other entry whose data is a Task is executed,
            // and then the menu's selection is read again.
            MenuItemSpec selected = menu.getProvider().item;
            if (selected == null) {
                return;
            }
            Object o = selected.getData();
            if (o instanceof Task) {
                ((Task) o).execute();
            }
        }
    }
}
