/*
 * Builds a list screen from menu item specs. The items are copied in order into an ItemList, which
 * the DialogFactory turns into a titled list with the given commands. The result is stored as the
 * inherited displayable.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class ChoiceMenu extends CommandAction {
   private final ScreenFactory screen;

   public ChoiceMenu(ScreenFactory screen, String title, MenuItemSpec[] items, Command selectCommand, Command backCommand, Command[] extraCommands, boolean exclusive, DialogFactory screenProvider, Command itemCommand) {
      super(screen, backCommand);
      this.screen = screen;
      ItemList menuList = new ItemList();

      for(int i = 0; i < items.length; ++i) {
         menuList.add(items[i]);
      }

      this.displayable = screenProvider.createTitledList(title, selectCommand, backCommand, extraCommands, menuList, exclusive, itemCommand);
   }

   /**
    * Always 0 for this action.
    */
   protected byte getCommandId() {
      return 0;
   }
}
