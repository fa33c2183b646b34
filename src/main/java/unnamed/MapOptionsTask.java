/*
 * Runs the map options menu loop. Each pass rebuilds the menu from the landscape preference. The
 * user can either toggle that preference or run a PuzzleSolver over a snapshot of the profile
 * state. If anything changed, the map is refreshed on exit.
 */
package unnamed;

public class MapOptionsTask extends ConfigurableScreen {
    private final AppCore profile;
    private final PrefStore preferences;

    public MapOptionsTask(MainController controller) {
        super(controller);
        this.profile = controller.getUserStore();
        this.preferences = this.profile.getPreferences();
    }

    public void execute() {
        MenuItemSpec runItem = ComponentFactory.create(285);
        int toggled = 0;
        int lastSelected = 0;
        while (true) {
            boolean landscapeEnabled = this.preferences.getBoolean("map.landscape.enabled", true);
            // The toggle's label follows the current state: id 15 when landscape is enabled, 14
            // otherwise.
            int labelId = landscapeEnabled ? 15 : 14;
            Container container = this.container;
            container.getClass();
            MenuItemSpec toggleItem = ComponentFactory.create(116, null, new ImageItem(container, labelId));
            // The run entry is present only while landscape is enabled, so turning landscape off
            // removes it on the next pass.
            TileSource menu = this.container.createMenu(286, landscapeEnabled ? new MenuItemSpec[] { toggleItem, runItem } : new MenuItemSpec[] { toggleItem });
            // Restores the last chosen index so that the rebuilt menu keeps the user's place.
            menu.setLevel(lastSelected);
            Selection selection = menu.getProvider();
            if (selection.item == null) {
                // Menu closed: refresh if anything was changed
                if (toggled != 0) {
                    this.controller.refreshMap();
                }
                return;
            } else if (selection.item == toggleItem) {
                // Toggle landscape setting and loop
                lastSelected = selection.index;
                this.preferences.setBoolean("map.landscape.enabled", !landscapeEnabled);
                toggled = 1;
            } else if (selection.item == runItem) {
                // Edit a copy of the profile state, then write it back
                lastSelected = selection.index;
                NodeTree nodeTree = new NodeTree();
                LayeredIdSet idSet = new LayeredIdSet();
                // saveState fills fresh containers, and the solver edits those copies rather than
                // the live profile. restoreState then writes them back and shows error 779 if that
                // fails.
                this.profile.saveState(nodeTree, idSet);
                PuzzleSolver solver = new PuzzleSolver(this.controller, nodeTree, idSet);
                solver.execute();
                try {
                    this.profile.restoreState(nodeTree, idSet);
                } catch (SessionException e) {
                    this.container.showError(779);
                }
                // This is set even when the restore failed, so leaving the menu still refreshes
                // the map.
                toggled = 1;
            }
        }
    }
}
