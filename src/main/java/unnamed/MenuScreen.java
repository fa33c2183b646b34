/*
 * Shows a list menu. The spec items fill an ItemList that an ItemListView displays inside a screen
 * built by ScreenFactory. getProvider enables the screen, shows it through the host container and
 * turns the closing command into a Selection. Taps and key code 16 dispatch selectCommand to the
 * host's display controller.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class MenuScreen extends ListController implements TileSource {
   private final Command selectCommand;
   private final Command backCommand;
   private final boolean hasExtraCommands;
   private int lastTapped;
   private final PointerHandler screen;
   private final ItemListView listView;
   private final ScreenFactory factory;

   MenuScreen(ScreenFactory factory, String title, MenuItemSpec[] items, Command selectCommand, Command backCommand, Command[] extraCommands, boolean selectable) {
      this.factory = factory;
      ItemList list = new ItemList();
      int index = 0;

      while(index < items.length) {
         list.add(items[index]);
         ++index;
      }

      this.selectCommand = selectCommand;
      this.backCommand = backCommand;
      this.hasExtraCommands = extraCommands != null && extraCommands.length > 0;
      // -1 means nothing has been tapped yet, so when extra commands exist the first tap on any
      // item only records it.
      this.lastTapped = -1;
      this.listView = new ItemListView(ScreenFactory.getHost(factory), selectable);
      this.listView.setModel(list);
      this.screen = ScreenFactory.buildScreenFor(factory, title, selectCommand, backCommand, extraCommands, this.listView);
      this.listView.setListener(this);
   }

   protected void onCancel() {
      ScreenFactory.getHost(this.factory).onUserActivity();
   }

   protected void onDragEnd() {
      this.screen.refresh();
   }

   protected void onKeySelect() {
      this.screen.refresh();
   }

   protected void onItemTapped(int index) {
      int previous = this.lastTapped;
      this.lastTapped = index;
      // with extra commands a first tap only selects, a second tap on the same item confirms
      if(!this.hasExtraCommands || index == -1 || index == previous) {
         ScreenFactory.getHost(this.factory).getDisplayController().dispatch(this.selectCommand, this.screen);
      }

   }

   protected boolean onKeyCode(ScrollableList source, int code) {
      if(source instanceof ItemListView) {
         switch(code) {
         case 16:
            // Index -1 always passes the dispatch check, so this key confirms at once.
            this.onItemTapped(-1);
            return true;
         }
      }

      return super.onKeyCode(source, code);
   }

   public void setLevel(int level) {
      this.listView.selectIndex(level);
   }

   public Selection getProvider() {
      this.screen.setEnabled(true);
      Command command = ScreenFactory.getHost(this.factory).show(this.screen);
      // Select gives the chosen item's selection and back gives an empty one. Any other command,
      // such as an extra command, gives the current item's selection.
      return (Selection)(command == this.selectCommand?this.listView.createSelection(command):(command == this.backCommand?this.listView.createEmptySelection(command):this.listView.createCurrentSelection(command)));
   }
}
