/*
 * Runs the main menu and its nested submenus as loops that show a menu again until the user backs
 * out. execute builds the top-level entries from the controller's current state. It then sends
 * each choice to a task, a message screen or a submenu, comparing choices by reference against the
 * MenuItemSpec fields. The tools submenu leads to three option lists built from key/string tables,
 * and runRegionLoop switches the BackgroundService between started and stopped.
 */
package unnamed;

import java.util.Vector;

public class MainMenuScreen extends ConfigurableScreen {
   /**
    * Each entry is created once per screen. handleChoice matches the chosen item by identity, so
    * these exact instances must be the ones placed in the menu.
    */
   private final MenuItemSpec toolsCommand = ComponentFactory.create(288);
   private final MenuItemSpec deviceCommand = ComponentFactory.create(241);
   private final MenuItemSpec displayCommand = ComponentFactory.create(252);
   private final MenuItemSpec networkCommand = ComponentFactory.create(258);
   private final MenuItemSpec resetCommand = ComponentFactory.create(253);
   private final MenuItemSpec bandCommand = ComponentFactory.create(263);
   private final MenuItemSpec exitCommand = ComponentFactory.create(251);
   private final MenuItemSpec regionCommand = ComponentFactory.create(261);
   private final MenuItemSpec homeCountryCommand = ComponentFactory.create(593);
   private final MenuItemSpec settingsCommand = ComponentFactory.create(584);
   private final MenuItemSpec profileCommand = ComponentFactory.create(60);
   /**
    * Each row is a key code for KeyInputCanvas.keyName followed by one or more LocaleStrings ids.
    * Rows whose key is 16 are skipped when the list is built.
    */
   private static final int[][] optionsTable = new int[][]{
      {1, 306},
      {2, 321},
      {65538, 687},
      {3, 310},
      {65539, 34},
      {4, 303},
      {5, 322, 331},
      {6, 308},
      {65543, 295},
      {8, 325},
      {9, 631},
      {0, 323},
      {65536, 255},
      {10, 432},
      {11, 304},
      {16, 322, 331, 561}
   };
   /**
    * Same row layout as optionsTable, read by showNetworkOptions.
    */
   private static final int[][] networkOptionsTable = new int[][]{
      {1, 306}, {2, 327}, {3, 310}, {65539, 34}, {5, 326}, {6, 308}, {65543, 295}, {8, 325}, {9, 631}, {0, 323}, {65536, 255}, {10, 432}, {11, 304}, {16, 322, 331, 561}
   };
   /**
    * Same row layout again, read by showRegionOptions.
    */
   private static final int[][] regionOptionsTable = new int[][]{
      {1, 306}, {2, 321, 327}, {3, 310}, {5, 322, 331}, {6, 308}, {8, 325}, {9, 631}, {0, 323}, {65536, 255}, {10, 432}, {11, 304}, {16, 322, 331, 561}
   };

   public MainMenuScreen(MainController mainController) {
      super(mainController);
   }

   public void execute() {
      MenuItemSpec[] items = this.buildMainItems();
      // The menu is created once, and each pass of the loop reads its provider's current item
      // again.
      TileSource menu = this.container.createMenu(LocaleStrings.getString(234), (MenuItemSpec[])items);

      while(true) {
         MenuItemSpec choice = menu.getProvider().item;
         // handleChoice returns true only for a null choice, which ends the screen. Every other
         // choice is handled and the menu is read again.
         if (this.handleChoice(choice)) {
            return;
         }
      }
   }

   private boolean handleChoice(MenuItemSpec choice) {
      if (choice == null) {
         return true;
      } else {
         if (this.toolsCommand == choice) {
            // Handled choices fall through to return false, so the main menu comes back after each
            // task or message.
            new RouteSubmitTask(this.controller).execute();
         } else if (this.deviceCommand == choice) {
            this.showDeviceInfo();
         } else if (this.displayCommand == choice) {
            this.showToolsMenu();
         } else if (this.resetCommand == choice) {
            this.container.getScreenFactory().createMessageById(254).show();
         } else if (this.networkCommand == choice) {
            new ItemListAction(this.controller).execute();
         } else if (choice == this.homeCountryCommand) {
            this.runRegionLoop();
         } else if (choice == this.settingsCommand) {
            (new GameMenu(this.controller)).execute();
         } else if (choice == this.bandCommand) {
            this.container.getScreenFactory().createMessageById(262).show();
         } else if (choice == this.exitCommand) {
            this.container.enterPhoneNumber(LocaleStrings.getString(250));
         } else if (choice == this.regionCommand) {
            this.container.getScreenFactory().createMessageById(260).show();
         } else if (choice == this.profileCommand) {
            this.container.getScreenFactory().createQueryScreen((GeoPoint2)null).execute();
         }

         return false;
      }
   }

   /**
    * The device, network and reset entries are always present. Tools needs a logged-in user store
    * and multiple locales, and profile appears only when a cost prompt is needed.
    */
   private MenuItemSpec[] buildMainItems() {
      Vector items = new Vector();
      items.addElement(this.deviceCommand);
      if (this.controller.getUserStore().getStore().isLoggedIn() && this.controller.getSettingsRecord().hasMultipleLocales()) {
         items.addElement(this.toolsCommand);
      }

      items.addElement(this.networkCommand);
      items.addElement(this.resetCommand);
      if (this.controller.isCostPromptNeeded()) {
         items.addElement(this.profileCommand);
      }

      MenuItemSpec[] result = new MenuItemSpec[items.size()];
      items.copyInto(result);
      return result;
   }

   /**
    * Static, so it can run without a screen instance. It rebuilds the toggle entry on every pass
    * so that its label follows whether the service is paused.
    */
   static void runRegionLoop() {
      MenuItemSpec infoItem = ComponentFactory.create(581);
      MenuItemSpec[] items = new MenuItemSpec[]{null, infoItem};
      // The menus in this loop are created on the main controller's canvas rather than on this
      // screen's container.
      Container canvas = MainController.getInstance().getCanvas();

      while(true) {
         MenuItemSpec toggleItem = buildToggleLabel();
         // The fresh toggle item is stored before the menu is built, so the identity check below
         // compares against the entry actually shown.
         items[0] = toggleItem;
         MenuItemSpec choice = canvas.createMenu(584, (MenuItemSpec[])items).getProvider().item;
         if (choice == null) {
            return;
         }

         if (choice == toggleItem) {
            BackgroundService service = BackgroundService.getInstance();
            // Choosing the toggle starts a paused service and stops a running one.
            if (service.isPaused()) {
               service.start();
            } else {
               service.stop();
            }
         } else if (choice == infoItem) {
            canvas.showInfo(578);
         }
      }
   }

   private static MenuItemSpec buildToggleLabel() {
      // String 594 is used while the service is paused and string 595 while it runs, each followed
      // by a space and string 593.
      String label = !BackgroundService.getInstance().isPaused()
         ? (new StringBuffer()).append(LocaleStrings.getString(595)).append(' ').append(LocaleStrings.getString(593)).toString()
         : (new StringBuffer()).append(LocaleStrings.getString(594)).append(' ').append(LocaleStrings.getString(593)).toString();
      return ComponentFactory.create(label);
   }

   private void showDeviceInfo() {
      MenuItemSpec versionItem = ComponentFactory.create(246);
      // Each of the other three entries opens a fixed message screen.
      MenuItemSpec item242 = ComponentFactory.create(242);
      MenuItemSpec item248 = ComponentFactory.create(248);
      MenuItemSpec item244 = ComponentFactory.create(244);
      TileSource menu = this.container.createMenu(LocaleStrings.getString(241), new MenuItemSpec[]{versionItem, item242, item248, item244});

      while(true) {
         MenuItemSpec choice = menu.getProvider().item;
         if (choice == null) {
            return;
         }

         if (versionItem == choice) {
            // The version message joins string 247, the version text, a space and the full device
            // name, then puts the device name and the revision setting on lines of their own.
            this.container.getScreenFactory().createMessageByText((new StringBuffer()).append(LocaleStrings.getString(247)).append(this.controller.getVersionText()).append(' ').append(this.controller.getSetting("device.name.full")).append('\n').append(this.controller.getSetting("device.name")).append('\n').append(this.controller.getSetting("timestamp.revision")).toString()
              )
               .show();
         } else if (item242 == choice) {
            this.container.getScreenFactory().createMessageById(243).show();
         } else if (item248 == choice) {
            this.container.getScreenFactory().createMessageById(249).show();
         } else if (item244 == choice) {
            this.container.getScreenFactory().createMessageById(245).show();
         }
      }
   }

   /**
    * Labels are built as keyName, " - " and the first string, then "| " before each further
    * string. Row {5, 322, 331} becomes keyName(5) - s322| s331.
    */
   private void showOptionsMenu() {
      int count = optionsTable.length;
      Vector items = new Vector();

      for(int i = 0; i < count; ++i) {
         int[] entry = optionsTable[i];
         StringBuffer label = new StringBuffer();
         // Rows keyed 16 get no entry, so specs can be shorter than the table.
         if (entry[0] != 16) {
            label.append(KeyInputCanvas.keyName(entry[0])).append(" - ").append(LocaleStrings.getString(entry[1]));

            for(int j = 2; j < entry.length; ++j) {
               label.append('|').append(' ').append(LocaleStrings.getString(entry[j]));
            }

            items.addElement(ComponentFactory.create(label.toString()));
         }
      }

      // specs is kept so that a chosen item can be matched back by identity.
      MenuItemSpec[] specs = new MenuItemSpec[items.size()];
      items.copyInto(specs);
      TileSource menu = this.container.createMenu(LocaleStrings.getString(252), specs);

      while(true) {
         MenuItemSpec choice = menu.getProvider().item;
         if (choice == null) {
            return;
         }

         // Choosing a row only shows its own label as a message, and the search stops at the first
         // identical item.
         for(int i = 0; i < specs.length; ++i) {
            if (choice == specs[i]) {
               this.container.getScreenFactory().createMessageByText(choice.getName()).show();
               break;
            }
         }
      }
   }

   /**
    * Same construction and loop as showOptionsMenu, over networkOptionsTable.
    */
   private void showNetworkOptions() {
      int count = networkOptionsTable.length;
      Vector items = new Vector();

      for(int i = 0; i < count; ++i) {
         int[] entry = networkOptionsTable[i];
         StringBuffer label = new StringBuffer();
         if (entry[0] != 16) {
            label.append(KeyInputCanvas.keyName(entry[0])).append(" - ").append(LocaleStrings.getString(entry[1]));

            for(int j = 2; j < entry.length; ++j) {
               label.append('|').append(' ').append(LocaleStrings.getString(entry[j]));
            }

            items.addElement(ComponentFactory.create(label.toString()));
         }
      }

      MenuItemSpec[] specs = new MenuItemSpec[items.size()];
      items.copyInto(specs);
      TileSource menu = this.container.createMenu(LocaleStrings.getString(252), specs);

      while(true) {
         MenuItemSpec choice = menu.getProvider().item;
         if (choice == null) {
            return;
         }

         for(int i = 0; i < specs.length; ++i) {
            if (choice == specs[i]) {
               this.container.getScreenFactory().createMessageByText(choice.getName()).show();
               break;
            }
         }
      }
   }

   /**
    * Same construction and loop as showOptionsMenu, over regionOptionsTable.
    */
   private void showRegionOptions() {
      int count = regionOptionsTable.length;
      Vector items = new Vector();

      for(int i = 0; i < count; ++i) {
         int[] entry = regionOptionsTable[i];
         StringBuffer label = new StringBuffer();
         if (entry[0] != 16) {
            label.append(KeyInputCanvas.keyName(entry[0])).append(" - ").append(LocaleStrings.getString(entry[1]));

            for(int j = 2; j < entry.length; ++j) {
               label.append('|').append(' ').append(LocaleStrings.getString(entry[j]));
            }

            items.addElement(ComponentFactory.create(label.toString()));
         }
      }

      MenuItemSpec[] specs = new MenuItemSpec[items.size()];
      items.copyInto(specs);
      TileSource menu = this.container.createMenu(LocaleStrings.getString(252), specs);

      while(true) {
         MenuItemSpec choice = menu.getProvider().item;
         if (choice == null) {
            return;
         }

         for(int i = 0; i < specs.length; ++i) {
            if (choice == specs[i]) {
               this.container.getScreenFactory().createMessageByText(choice.getName()).show();
               break;
            }
         }
      }
   }

   /**
    * Each entry opens one of the three option lists. Returning from one shows this menu again
    * until it yields null.
    */
   private void showToolsMenu() {
      MenuItemSpec optionsItem = ComponentFactory.create(238);
      MenuItemSpec networkItem = ComponentFactory.create(235);
      MenuItemSpec regionItem = ComponentFactory.create(237);
      TileSource menu = this.container.createMenu(LocaleStrings.getString(241), new MenuItemSpec[]{optionsItem, networkItem, regionItem});

      while(true) {
         MenuItemSpec choice = menu.getProvider().item;
         if (choice == null) {
            return;
         }

         if (optionsItem == choice) {
            this.showOptionsMenu();
         } else if (networkItem == choice) {
            this.showNetworkOptions();
         } else if (regionItem == choice) {
            this.showRegionOptions();
         }
      }
   }
}
