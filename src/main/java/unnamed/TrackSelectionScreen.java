/*
 * Lets the user choose which tracked categories and their entries are enabled, and pick a single
 * category or sub-item. Every public path first runs confirmSelection, which may start an online
 * sync chain when no categories exist yet. execute then shows either a platform settings form or,
 * when the platform has no dialog factory, a two-level menu: groups, then entries in one group.
 * Changes are written with settings.save and the map is refreshed when leaving. pickTrack builds a
 * flat menu and returns the chosen row's Integer data, or null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class TrackSelectionScreen extends ConfigurableScreen {

    /**
     * Source of the CategorySettings that every flow reads and edits.
     */
    private final AppCore core;

    public TrackSelectionScreen(MainController targetScreen) {
        super(targetScreen);
        core = targetScreen.getUserStore();
    }

    /**
     * Returns true at once when categories exist. Otherwise it asks whether to sync: choice 0 runs
     * the sync chain and succeeds only if categories exist afterwards, -1 falls through, and any
     * other choice returns true even with no categories. Both failure paths show info message 417
     * and return false.
     */
    private boolean confirmSelection(CategorySettings settings) {
        if (settings.getCategories().length == 0) {
            switch (new InstallMenu(controller).syncOnline()) {
                case 0: // online sync
                    // Each step of the chain runs only if runTask returned true for the one
                    // before, so a failed sync skips the icon cache and exchange steps.
                    if (container.runTask(122, new SyncTask())) {
                        if (container.runTask(122, new IconCacheSync())) {
                            container.runTask(122, new ExchangeCommand(settings));
                        }
                    }
                    if (settings.getCategories().length != 0) {
                        return true;
                    }
                    break;
                case -1: // cancel
                    break;
                default:
                    return true;
            }
            container.showInfo(417);
            return false;
        }
        return true;
    }

    public void execute() {
        CategorySettings settings = core.getTracker();
        if (!confirmSelection(settings)) return;
        DialogFactory factory = controller.getPlatform().getDialogFactory();
        // A non-null factory selects the platform settings form; a null one falls back to the
        // menu-based selector.
        if (factory != null) runSelectionLoop(factory, settings);
        else runGroupedSelector(settings);
    }

    /**
     * New commands are built on every pass, so identity comparisons below match only the current
     * form. The loop ends only on the back command, which saves and refreshes the map; any other
     * result redisplays the form.
     */
    private void runSelectionLoop(DialogFactory factory, CategorySettings settings) {
        while (true) {
            Command selectAll = new Command(LocaleStrings.getString(668), 8, 100);
            Command deselectAll = new Command(LocaleStrings.getString(666), 8, 100);
            Command restoreDefaults = new Command(LocaleStrings.getString(665), 8, 100);
            Displayable form = factory.createSettingsScreen(LocaleStrings.getString(664), settings, null, container.okCommand, container.backCommand, new Command[]{deselectAll, restoreDefaults});
            try {
                Command result = container.show(new ScreenEntry(form));
                if (result == container.backCommand) {
                    settings.save();
                    controller.refreshMap();
                    return;
                }
                if (result == selectAll || result == deselectAll) {
                    applySelectionToAll(settings, result == selectAll, settings.getCategories());
                } else if (result == restoreDefaults) {
                    // Reset is followed by the same sync chain as in confirmSelection so the
                    // categories are fetched again.
                    settings.reset();
                    if (container.runTask(122, new SyncTask())) {
                        if (container.runTask(122, new IconCacheSync())) {
                            container.runTask(122, new ExchangeCommand(settings));
                        }
                    }
                }
            } catch (SessionException e) {
                container.showError(new StringBuffer().append(LocaleStrings.getString(92)).append(' ').append(LocaleStrings.getString(504)).toString());
            }
        }
    }

    /**
     * Sets every entry of every group to the same state, then saves once after all groups, not per
     * entry.
     */
    private void applySelectionToAll(CategorySettings settings, boolean checked, NamedRecord2[] groups) throws SessionException {
        for (int i = 0; i < groups.length; i++) {
            RecordEntry[] items = groups[i].getEntries();
            for (int j = 0; j < items.length; ++j) {
                items[j].setEnabled(checked);
            }
        }
        settings.save();
    }

    /**
     * level keeps the last chosen row so the menu reopens on it, and changed decides whether the
     * map is refreshed when the user leaves with no item chosen.
     */
    private void runGroupedSelector(CategorySettings settings) {
        int level = 0;
        boolean changed = false;
        NamedRecord2[] groups = settings.getCategories();
        while (true) {
            Command selectAll = new Command(LocaleStrings.getString(668), 8, 100);
            Command deselectAll = new Command(LocaleStrings.getString(666), 8, 100);
            Command restoreDefaults = new Command(LocaleStrings.getString(665), 8, 100);
            Command[] extraCommands = {deselectAll, restoreDefaults};
            MenuItemSpec[] items = buildGroupItems(groups);
            TileSource selector = container.createMenu(LocaleStrings.getString(664), items, extraCommands);
            selector.setLevel(level);
            Selection selection = selector.getProvider();
            if (selection.item == null) {
                if (changed) controller.refreshMap();
                return;
            }
            // Recorded before any command is handled, so level also selects the group opened by
            // editGroup below.
            level = selection.index;
            try {
                if (selection.command == selectAll || selection.command == deselectAll) {
                    applySelectionToAll(settings, selection.command == selectAll, groups);
                    changed = true;
                } else if (selection.command == restoreDefaults) {
                    settings.reset();
                    if (container.runTask(122, new SyncTask())) {
                        if (container.runTask(122, new IconCacheSync())) {
                            container.runTask(122, new ExchangeCommand(settings));
                        }
                    }
                    // Fetched again because reset and sync may replace the categories array held
                    // in groups.
                    groups = settings.getCategories();
                    changed = true;
                } else if (editGroup(groups[level])) {
                    settings.save();
                    changed = true;
                }
            } catch (SessionException e) {
                container.showError(new StringBuffer().append(LocaleStrings.getString(92)).append(' ').append(LocaleStrings.getString(504)).toString());
            }
        }
    }

    /**
     * Returns true once any toggle or bulk command ran, even if the net state is unchanged; for
     * example, toggling the same entry twice still returns true. level -1 means no row was chosen
     * yet, so the menu keeps its default position.
     */
    private boolean editGroup(NamedRecord2 group) {
        RecordEntry[] items = group.getEntries();
        int level = -1;
        boolean result = false;
        Command selectAll = new Command(LocaleStrings.getString(669), 8, 1);
        Command deselectAll = new Command(LocaleStrings.getString(667), 8, 1);
        while (true) {
            MenuItemSpec[] specs = new MenuItemSpec[items.length];
            for (int i = 0; i < specs.length; i++) {
                RecordEntry item = items[i];
                String label = item.getName();
                Container owner = container;
                // Image 15 marks an enabled entry and 14 a disabled one, so the icons follow each
                // toggle when the menu is rebuilt.
                int imageId = item.isEnabled() ? 15 : 14;
                specs[i] = ComponentFactory.create(label, new ImageItem(owner, imageId));
            }
            String title = new StringBuffer()
                    .append(LocaleStrings.getString(670))
                    .append(" > ")
                    .append(group.getName())
                    .toString();
            TileSource selector = container.createMenu(title, specs, new Command[]{selectAll, deselectAll});
            if (level != -1) {
                selector.setLevel(level);
            }
            Selection selection = selector.getProvider();
            // Bulk commands loop back without exiting and leave level as it was.
            if (selection.command == selectAll) {
                for (int i = 0; i < items.length; i++) {
                    items[i].setEnabled(true);
                }
                result = true;
                continue;
            }
            if (selection.command == deselectAll) {
                for (int i = 0; i < items.length; i++) {
                    items[i].setEnabled(false);
                }
                result = true;
                continue;
            }
            if (selection.item == null) break;
            // Stores the chosen row in level so the rebuilt menu reopens on the entry just
            // toggled.
            RecordEntry selected = items[level = selection.index];
            boolean wasChecked = selected.isEnabled();
            selected.setEnabled(!wasChecked);
            result = true;
        }
        return result;
    }

    /**
     * Each label shows enabled and total entries; a group with 5 entries, 2 enabled, reads "Name
     * (2/5)".
     */
    private MenuItemSpec[] buildGroupItems(NamedRecord2[] groups) {
        MenuItemSpec[] specs = new MenuItemSpec[groups.length];
        for (int i = 0; i < groups.length; i++) {
            NamedRecord2 group = groups[i];
            RecordEntry[] items = group.getEntries();
            int checked = 0;
            for (int j = 0; j < items.length; j++) {
                if (items[j].isEnabled()) checked++;
            }
            String label = new StringBuffer()
                    .append(group.getName())
                    .append(" (").append(checked)
                    .append('/').append(items.length)
                    .append(')').toString();
            specs[i] = ComponentFactory.create(label, new ImageItem(container, group.getId(), 0));
        }
        return specs;
    }

    /**
     * Sub-items come first with negated ids as data, then categories with their own ids. When the
     * list is non-empty and either nothing is hidden or includeHidden is true, a row for string
     * 467 with data 0 is put at the top. Example: sub id 7 and category 3 give data 0, -7, 3.
     * subNames must be at least as long as subIds.
     */
    private MenuItemSpec[] buildItems(CategorySettings settings, boolean includeHidden) {
        Vector results = new Vector();
        int[] subIds = settings.getSubIds();
        String[] subNames = settings.getSubNames();
        for (int i = 0; subIds != null && i < subIds.length; ++i) {
            int id = subIds[i];
            String name = subNames[i];
            // An empty sub name falls back to the settings' name for that id.
            if (!Utils.isNotEmpty(name)) name = settings.getItemName(id);
            results.addElement(ComponentFactory.create(
                    name,
                    new Integer(-id),
                    new ImageItem(container, id, 0)
            ));
        }
        NamedRecord2[] categories = settings.getCategories();
        for (int i = 0; i < categories.length; ++i) {
            NamedRecord2 category = categories[i];
            results.addElement(ComponentFactory.create(
                    category.getName(),
                    new Integer(category.getId()),
                    new ImageItem(container, category.getId(), 0)
            ));
        }
        if (results.size() > 0 && (!settings.hasHidden() || includeHidden)) {
            results.insertElementAt(ComponentFactory.create(
                    467,
                    new Integer(0)
            ), 0);
        }
        MenuItemSpec[] specs = new MenuItemSpec[results.size()];
        results.copyInto(specs);
        return specs;
    }

    /**
     * Returns null when confirmation fails or the menu closes without a choice; otherwise 0, a
     * negated sub id or a category id, as set in buildItems.
     */
    public Integer pickTrack(boolean allowAll) {
        CategorySettings settings = core.getTracker();
        if (!confirmSelection(settings)) return null;
        MenuItemSpec[] items = buildItems(settings, allowAll);
        Selection selection = container.createMenu(LocaleStrings.getString(664), items).getProvider();
        return selection.item == null ? null : (Integer) selection.item.getData();
    }
}
