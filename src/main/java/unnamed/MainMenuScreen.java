package unnamed;

import java.util.Vector;

public class MainMenuScreen extends ConfigurableScreen {
   private final MenuItemSpec toolsCommand = ComponentFactory.fromStringId(288);
   private final MenuItemSpec deviceCommand = ComponentFactory.fromStringId(241);
   private final MenuItemSpec displayCommand = ComponentFactory.fromStringId(252);
   private final MenuItemSpec networkCommand = ComponentFactory.fromStringId(258);
   private final MenuItemSpec resetCommand = ComponentFactory.fromStringId(253);
   private final MenuItemSpec bandCommand = ComponentFactory.fromStringId(263);
   private final MenuItemSpec exitCommand = ComponentFactory.fromStringId(251);
   private final MenuItemSpec regionCommand = ComponentFactory.fromStringId(261);
   private final MenuItemSpec homeCountryCommand = ComponentFactory.fromStringId(593);
   private final MenuItemSpec settingsCommand = ComponentFactory.fromStringId(584);
   private final MenuItemSpec profileCommand = ComponentFactory.fromStringId(60);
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
   private static final int[][] networkOptionsTable = new int[][]{
      {1, 306}, {2, 327}, {3, 310}, {65539, 34}, {5, 326}, {6, 308}, {65543, 295}, {8, 325}, {9, 631}, {0, 323}, {65536, 255}, {10, 432}, {11, 304}, {16, 322, 331, 561}
   };
   private static final int[][] regionOptionsTable = new int[][]{
      {1, 306}, {2, 321, 327}, {3, 310}, {5, 322, 331}, {6, 308}, {8, 325}, {9, 631}, {0, 323}, {65536, 255}, {10, 432}, {11, 304}, {16, 322, 331, 561}
   };

   public MainMenuScreen(MainController mainController) {
      super(mainController);
   }

   public void execute() {
      MenuItemSpec[] items = this.buildMainItems();
      TileSource menu = this.container.showMenu(LocaleStrings.getString(234), (MenuItemSpec[])items);

      while(true) {
         MenuItemSpec choice = menu.getProvider().target;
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
            new RouteSubmitTask(this.controller).execute();
         } else if (this.deviceCommand == choice) {
            this.showDeviceInfo();
         } else if (this.displayCommand == choice) {
            this.showToolsMenu();
         } else if (this.resetCommand == choice) {
            this.container.messageBuilder().textById(254).show();
         } else if (this.networkCommand == choice) {
            new ItemListAction(this.controller).execute();
         } else if (choice == this.homeCountryCommand) {
            this.runRegionLoop();
         } else if (choice == this.settingsCommand) {
            (new GameMenu(this.controller)).execute();
         } else if (choice == this.bandCommand) {
            this.container.messageBuilder().textById(262).show();
         } else if (choice == this.exitCommand) {
            this.container.showAlert(LocaleStrings.getString(250));
         } else if (choice == this.regionCommand) {
            this.container.messageBuilder().textById(260).show();
         } else if (choice == this.profileCommand) {
            this.container.messageBuilder().location((GeoPoint2)null).show();
         }

         return false;
      }
   }

   private MenuItemSpec[] buildMainItems() {
      Vector items = new Vector();
      items.addElement(this.deviceCommand);
      if (this.controller.getUserStore().getProfile().isRegistered() && this.controller.getSettingsRecord().isEnabled()) {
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

   static void runRegionLoop() {
      MenuItemSpec infoItem = ComponentFactory.fromStringId(581);
      MenuItemSpec[] items = new MenuItemSpec[]{null, infoItem};
      Container canvas = MainController.getInstance().getCanvas();

      while(true) {
         MenuItemSpec toggleItem = buildToggleLabel();
         items[0] = toggleItem;
         MenuItemSpec choice = canvas.showMenuById(584, (MenuItemSpec[])items).getProvider().target;
         if (choice == null) {
            return;
         }

         if (choice == toggleItem) {
            HomeCountryMode.getInstance().toggle();
         } else if (choice == infoItem) {
            canvas.showAlertById(578);
         }
      }
   }

   private static MenuItemSpec buildToggleLabel() {
      String label = HomeCountryMode.getInstance().isActive()
         ? (new StringBuffer()).append(LocaleStrings.getString(595)).append(' ').append(LocaleStrings.getString(593)).toString()
         : (new StringBuffer()).append(LocaleStrings.getString(594)).append(' ').append(LocaleStrings.getString(593)).toString();
      return ComponentFactory.fromText(label);
   }

   private void showDeviceInfo() {
      MenuItemSpec versionItem = ComponentFactory.fromStringId(246);
      MenuItemSpec item242 = ComponentFactory.fromStringId(242);
      MenuItemSpec item248 = ComponentFactory.fromStringId(248);
      MenuItemSpec item244 = ComponentFactory.fromStringId(244);
      TileSource menu = this.container.showMenu(LocaleStrings.getString(241), new MenuItemSpec[]{versionItem, item242, item248, item244});

      while(true) {
         MenuItemSpec choice = menu.getProvider().target;
         if (choice == null) {
            return;
         }

         if (versionItem == choice) {
            this.container.messageBuilder().text((new StringBuffer()).append(LocaleStrings.getString(247)).append(this.controller.getVersionText()).append(' ').append(this.controller.getProperty("device.name.full")).append('\n').append(this.controller.getProperty("device.name")).append('\n').append(this.controller.getProperty("timestamp.revision")).toString()
              )
               .show();
         } else if (item242 == choice) {
            this.container.messageBuilder().textById(243).show();
         } else if (item248 == choice) {
            this.container.messageBuilder().textById(249).show();
         } else if (item244 == choice) {
            this.container.messageBuilder().textById(245).show();
         }
      }
   }

   private void showOptionsMenu() {
      int count = optionsTable.length;
      Vector items = new Vector();

      for(int i = 0; i < count; ++i) {
         int[] entry = optionsTable[i];
         StringBuffer label = new StringBuffer();
         if (entry[0] != 16) {
            label.append(KeyInputCanvas.keyName(entry[0])).append(" - ").append(LocaleStrings.getString(entry[1]));

            for(int j = 2; j < entry.length; ++j) {
               label.append('|').append(' ').append(LocaleStrings.getString(entry[j]));
            }

            items.addElement(ComponentFactory.fromText(label.toString()));
         }
      }

      MenuItemSpec[] specs = new MenuItemSpec[items.size()];
      items.copyInto(specs);
      TileSource menu = this.container.showMenu(LocaleStrings.getString(252), specs);

      while(true) {
         MenuItemSpec choice = menu.getProvider().target;
         if (choice == null) {
            return;
         }

         for(int i = 0; i < specs.length; ++i) {
            if (choice == specs[i]) {
               this.container.messageBuilder().text(choice.getName()).show();
               break;
            }
         }
      }
   }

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

            items.addElement(ComponentFactory.fromText(label.toString()));
         }
      }

      MenuItemSpec[] specs = new MenuItemSpec[items.size()];
      items.copyInto(specs);
      TileSource menu = this.container.showMenu(LocaleStrings.getString(252), specs);

      while(true) {
         MenuItemSpec choice = menu.getProvider().target;
         if (choice == null) {
            return;
         }

         for(int i = 0; i < specs.length; ++i) {
            if (choice == specs[i]) {
               this.container.messageBuilder().text(choice.getName()).show();
               break;
            }
         }
      }
   }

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

            items.addElement(ComponentFactory.fromText(label.toString()));
         }
      }

      MenuItemSpec[] specs = new MenuItemSpec[items.size()];
      items.copyInto(specs);
      TileSource menu = this.container.showMenu(LocaleStrings.getString(252), specs);

      while(true) {
         MenuItemSpec choice = menu.getProvider().target;
         if (choice == null) {
            return;
         }

         for(int i = 0; i < specs.length; ++i) {
            if (choice == specs[i]) {
               this.container.messageBuilder().text(choice.getName()).show();
               break;
            }
         }
      }
   }

   private void showToolsMenu() {
      MenuItemSpec optionsItem = ComponentFactory.fromStringId(238);
      MenuItemSpec networkItem = ComponentFactory.fromStringId(235);
      MenuItemSpec regionItem = ComponentFactory.fromStringId(237);
      TileSource menu = this.container.showMenu(LocaleStrings.getString(241), new MenuItemSpec[]{optionsItem, networkItem, regionItem});

      while(true) {
         MenuItemSpec choice = menu.getProvider().target;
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
