/*
 * Lists messages that the clock listener pushes in through accept. The screen registers with that
 * listener for exactly the duration of execute. The main menu enables, disables or removes the
 * highlighted message, and opening a message shows it and enables it. The toggle mode lets the
 * user flag several messages and apply one command to all flagged ones.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class ItemListScreen extends ConfigurableScreen implements ArrayConsumer {

   /**
    * Obtained from runtime.getClock(). It receives the registration and every enable, disable and
    * remove request.
    */
   private final RouteSelectionListener listener;
   /**
    * Starts empty and is replaced wholesale by accept. Each menu pass copies the reference into a
    * local, so indexes always refer to the array the menu was built from.
    */
   private Message[] items;
   private static final Command REMOVE_COMMAND;
   private static final Command TOGGLE_COMMAND;
   private static final Command DISABLE_COMMAND;
   private static final Command DISABLE_SELECTED_COMMAND;
   private static final Command ENABLE_COMMAND;
   private static final Command ENABLE_SELECTED_COMMAND;


   static {
      // All of these are ITEM commands (type 8). The single and selected variants of disable share
      // priority 3, and those of enable share priority 4.
      REMOVE_COMMAND = new Command(LocaleStrings.getString(914), 8, 1);
      TOGGLE_COMMAND = new Command(LocaleStrings.getString(575), 8, 2);
      DISABLE_COMMAND = new Command(LocaleStrings.getString(337), 8, 3);
      DISABLE_SELECTED_COMMAND = new Command(LocaleStrings.getString(336), 8, 3);
      ENABLE_COMMAND = new Command(LocaleStrings.getString(334), 8, 4);
      ENABLE_SELECTED_COMMAND = new Command(LocaleStrings.getString(335), 8, 4);
   }

   public ItemListScreen(MainController runtime) {
      super(runtime);
      this.items = new Message[0];
      this.listener = runtime.getClock();
   }

   public void execute() {
      try {
         // Registering before the menu and unregistering in finally means the listener stops
         // holding this screen once execute ends, even on an exception.
         this.listener.onItemAdded(this);
         this.runMenu();
      } finally {
         this.listener.onItemRemoved(this);
      }

   }

   private void runMenu() {
      int selected = 0;

      while(true) {
         Message[] current = this.items;
         MenuItemSpec[] specs = new MenuItemSpec[current.length];

         for(int index = 0; index < current.length; ++index) {
            // The message id is the key and the truncated title is the label. The last argument is
            // 0 for active messages and 1 otherwise.
            specs[index] = ComponentFactory.create(String.valueOf(current[index].getId()), (Object)null, (Paintable)null, (String)null, this.label(current[index]), current[index].isActive()?0:1);
         }

         Command[] commands;
         // No commands are offered on an empty list, so the command branches never index into an
         // empty array.
         if(current.length == 0) {
            commands = null;
         } else {
            commands = new Command[]{ENABLE_COMMAND, DISABLE_COMMAND, REMOVE_COMMAND, TOGGLE_COMMAND};
         }

         TileSource menu = this.container.createMenu(LocaleStrings.getString(342), specs, commands);
         // Restores the highlight from the previous pass; the first pass starts at 0.
         menu.setLevel(selected);
         Selection selection = menu.getProvider();
         selected = selection.index;
         if(selection.command == ENABLE_COMMAND) {
            this.listener.setItemsAnimated(new Message[]{current[selection.index]}, true);
         } else if(selection.command == DISABLE_COMMAND) {
            this.listener.setItemsAnimated(new Message[]{current[selection.index]}, false);
         } else if(selection.command == REMOVE_COMMAND) {
            this.listener.setItems(new Message[]{current[selection.index]});
         } else if(selection.command == TOGGLE_COMMAND) {
            this.toggleItems();
         } else {
            // With no command and no item the menu was dismissed, so the loop ends.
            if(null == selection.item) {
               break;
            }

            // Opening a message shows the item name and the full title, then marks that message
            // enabled.
            Dialog message = this.container.getScreenFactory().createTwoPartMessage(selection.item.getName(), current[selection.index].getTitle());
            message.show();
            this.listener.setItemsAnimated(new Message[]{current[selection.index]}, true);
         }
      }

   }

   /**
    * Multi-select mode. Icon 15 marks flagged messages and icon 14 marks the rest. Choosing an
    * item flips its flag, and each command acts on all flagged messages at once. The mode returns
    * when the list becomes empty or the menu is dismissed.
    */
   private void toggleItems() {
      int selected = -1;

      while(true) {
         Message[] current = this.items;
         if(current.length == 0) {
            return;
         }

         MenuItemSpec[] specs = new MenuItemSpec[current.length];

         for(int index = 0; index < current.length; ++index) {
            Message item = current[index];
            int iconId;
            if(item.isSelected()) {
               iconId = 15;
            } else {
               iconId = 14;
            }

            String text = String.valueOf(item.getId());
            specs[index] = ComponentFactory.create(text, (Object)null, new ImageItem(this.container, iconId), (String)null, this.label(item));
         }

         Command[] commands = new Command[]{ENABLE_SELECTED_COMMAND, DISABLE_SELECTED_COMMAND, REMOVE_COMMAND};
         TileSource menu = this.container.createMenu(LocaleStrings.getString(342), specs, commands);
         menu.setLevel(selected);
         Selection selection = menu.getProvider();
         selected = selection.index;
         if(selection.command == ENABLE_SELECTED_COMMAND) {
            this.listener.setItemsAnimated(this.filterEnabled(current), true);
         } else if(selection.command == DISABLE_SELECTED_COMMAND) {
            this.listener.setItemsAnimated(this.filterEnabled(current), false);
         } else if(selection.command == REMOVE_COMMAND) {
            this.listener.setItems(this.filterEnabled(current));
         } else {
            if(null == selection.item) {
               return;
            }

            // The flag lives on the Message itself, so it survives into the next pass and into
            // filterEnabled.
            current[selection.index].setSelected(!current[selection.index].isSelected());
         }
      }
   }

   /**
    * Returns the messages whose isSelected() is true, in order, using two passes: one to count and
    * one to copy. For example, flags [true, false, true] give the first and third messages. With
    * no flags set, it returns an empty array.
    */
   private Message[] filterEnabled(Message[] source) {
      int count = 0;

      int index;
      for(index = 0; index < source.length; ++index) {
         if(source[index].isSelected()) {
            ++count;
         }
      }

      Message[] result = new Message[count];
      count = 0;

      for(index = 0; index < source.length; ++index) {
         if(source[index].isSelected()) {
            result[count++] = source[index];
         }
      }

      return result;
   }

   /**
    * The new array is picked up at the start of the next menu pass.
    */
   public void accept(Message[] newItems) {
      this.items = newItems;
   }

   /**
    * Newlines become spaces. A title of 25 or more characters is cut to 25 characters plus "...",
    * so a title of exactly 25 also gains the suffix, while a 24-character title is returned
    * unchanged.
    */
   private String label(Message item) {
      String title = item.getTitle().replace('\n', ' ');
      if(title.length() < 25) {
         return title;
      } else {
         return new StringBuffer().append(title.substring(0, 25)).append("...").toString();
      }
   }
}
