/*
 * Builds and runs the main options menu. Each entry either carries a Task that runs when chosen,
 * or is matched by identity to open the feature-toggle form or the advanced submenu. The list
 * depends on state read once when it is built: route selection appears only for a logged-in user,
 * and the install menu only while the controller has no version holder. Both the main menu and the
 * advanced submenu loop until the menu yields a null item. A static helper flips the 3D-view
 * preference.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Main options menu.
 */
public class OptionsMenu extends ConfigurableScreen {

    public OptionsMenu(MainController controller) {
        super(controller, false);
    }

    public void execute() {
        int loggingEnabled  = 0;
        Vector entries = new Vector();
        if (loggingEnabled != 0) {
            entries.addElement(ComponentFactory.create("(logging)",
                    new DefaultAction(controller)));
        }
        // Route selection is offered only to a logged-in user, checked once when the menu is
        // built.
        if (controller.getUserStore().getStore().isLoggedIn()) {
            RouteSelectionScreen checker = new RouteSelectionScreen(controller);
            entries.addElement(ComponentFactory.create(377, checker,
                    new ImageItem(container, 86), this.compact));
        }
        // The install menu appears only while getVersionHolder returns null.
        if (controller.getVersionHolder() == null) {
            InstallMenu install = new InstallMenu(controller);
            entries.addElement(ComponentFactory.create(509, install,
                    new ImageItem(container, 85), this.compact));
        }
        ControllerTask controllerTask = new ControllerTask(controller);
        entries.addElement(ComponentFactory.create(628, controllerTask,
                new ImageItem(container, 161), this.compact));
        StartupTasks startup = new StartupTasks(controller);
        entries.addElement(ComponentFactory.create(14, startup,
                new ImageItem(container, 124), this.compact));
        MainMenuTask mainMenu = new MainMenuTask(controller);
        entries.addElement(ComponentFactory.create(641, mainMenu,
                new ImageItem(container, 80), this.compact));
        SmsDialog sms = new SmsDialog(controller);
        entries.addElement(ComponentFactory.create(352, sms,
                new ImageItem(container, 122), this.compact));
        // The advanced and features entries carry no data, so the loop below dispatches them by
        // identity.
        MenuItemSpec advancedItem = ComponentFactory.create(444, null,
                new ImageItem(container, 8), this.compact);
        entries.addElement(advancedItem);
        MenuItemSpec featuresItem = ComponentFactory.create(881, null,
                new ImageItem(container, 17), this.compact);
        entries.addElement(featuresItem);
        MenuItemSpec[] items = new MenuItemSpec[entries.size()];
        entries.copyInto(items);
        TileSource menu = this.container.createMenu(
                LocaleStrings.getString(609), items);
        while (true) {
            // The same menu is asked repeatedly; a null item leaves the options screen.
            MenuItemSpec item = menu.getProvider().item;
            if (item == null) {
                return;
            }
            Object data = item.getData();
            // Entries built with a Task run it and then return to the menu.
            if (data instanceof Task) {
                ((Task) data).execute();
            } else {
                if (item == featuresItem) {
                    showFeatureToggles();
                } else {
                    if (item == advancedItem) {
                        showAdvancedMenu();
                    }
                }
            }
        }
    }

    /**
     * Enable and disable rebuild the ten boxes all ticked or all cleared, cancel leaves without
     * changes, and OK proceeds to confirmation. Any other command shows the form again with the
     * same initial state.
     */
    private void showFeatureToggles() {
        Command enableCommand = new Command(LocaleStrings.getString(668),
                Command.ITEM, 1);
        Command disableCommand = new Command(LocaleStrings.getString(666),
                Command.ITEM, 1);
        Command[] commands = {enableCommand, disableCommand};
        boolean enabled = false;
        Command choice;
        CheckBoxItem[] toggles;
        do {
            // Slots are filled out of order, but the array index decides each flag's position in
            // the array passed to applyUpdates; for example, the box for string 474 is slot 5.
            toggles = new CheckBoxItem[10];
            toggles[0] = new CheckBoxItem(217, enabled);
            toggles[1] = new CheckBoxItem(377, enabled);
            toggles[2] = new CheckBoxItem(555, enabled);
            toggles[3] = new CheckBoxItem(648, enabled);
            toggles[4] = new CheckBoxItem(543, enabled);
            toggles[6] = new CheckBoxItem(465, enabled);
            toggles[8] = new CheckBoxItem(432, enabled);
            toggles[5] = new CheckBoxItem(474, enabled);
            toggles[7] = new CheckBoxItem(286, enabled);
            toggles[9] = new CheckBoxItem(359, enabled);
            choice = container.showForm(881, new Form2(toggles), commands);
            if (choice == enableCommand) {
                enabled = true;
                continue;
            } else {
                if (choice == disableCommand) {
                    enabled = false;
                    continue;
                } else {
                    if (choice == container.cancelCommand) {
                        return;
                    }
                }
            }
        } while (choice != container.okCommand);
        boolean anySelected = false;
        boolean[] selected = new boolean[toggles.length];
        StringBuffer buffer = new StringBuffer();
        buffer.append(LocaleStrings.getString(540)).append('\n').append('\n');
        // The summary has the header, a blank line and one "- title" line per ticked box, so two
        // ticked boxes add two lines.
        for (int index = 0; index < toggles.length; index++) {
            selected[index] = toggles[index].isSelected();
            if (selected[index]) {
                buffer.append("- ").append(toggles[index].getTitle())
                        .append('\n');
                anySelected = true;
            }
        }
        // applyUpdates gets one flag per slot only when at least one box is ticked and the user
        // confirms the summary.
        if (anySelected && container.confirm(LocaleStrings.getString(881),
                buffer.append('\n').append(LocaleStrings.getString(17)).toString())) {
            MainController.getInstance().getUserStore().applyUpdates(selected);
        }
    }

    /**
     * Offers three screens as data entries, plus a reset entry; a cost entry and an update-notice
     * entry are added only when their conditions hold at build time.
     */
    private void showAdvancedMenu() {
        Vector entries = new Vector();
        entries.addElement(ComponentFactory.create(70, container.getScreenFactory()
                .createWaitScreen()));
        entries.addElement(ComponentFactory.create(216, container.getScreenFactory()
                .createBusyScreen()));
        entries.addElement(ComponentFactory.create(653, container.getScreenFactory()
                .createAboutScreen()));
        MenuItemSpec resetItem = ComponentFactory.create(650);
        entries.addElement(resetItem);
        MenuItemSpec costItem = null;
        if (controller.isCostPromptNeeded()) {
            costItem = ComponentFactory.create(255);
            entries.addElement(costItem);
        }
        Object placeholder = null;
        MenuItemSpec placeholderItem = null;
        if (Placeholders.nullValue != null) {
            placeholderItem = ComponentFactory.create(124);
            entries.addElement(placeholderItem);
        }
        MenuItemSpec[] items = new MenuItemSpec[entries.size()];
        entries.copyInto(items);
        TileSource menu = container.createMenu(LocaleStrings.getString(444), items);
        while (true) {
            MenuItemSpec item = menu.getProvider().item;
            if (item == null) {
                return;
            }
            Object data = item.getData();
            if (data instanceof Task) {
                ((Task) data).execute();
            } else {
                // The conditions are checked again here, so an entry whose condition has since
                // become false does nothing when chosen.
                if (controller.isCostPromptNeeded()
                        && item == costItem) {
                    container.enterPhoneNumber("");
                } else {
                    if (Placeholders.nullValue != null
                            && item == placeholderItem) {
                        controller.getRadio().notifyUpdateRequired();
                    } else {
                        if (item == resetItem) {
                            // Update info is checked only after the update command task succeeds.
                            if (container.runTask(651,
                                    new UpdateCommand())) {
                                controller.getRadio().checkUpdateInfo(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flips the stored flag; with no stored value, the default true makes the first call store
     * false.
     */
    public static void toggle3DView() {
        PrefStore prefs = MainController.getInstance().getUserStore().getPreferences();
        prefs.setBoolean("user.3d_view", !prefs.getBoolean("user.3d_view", true));
    }
}
