/*
 * Routes pointer and key input on a CommandMenu to command execution, and hands input from any
 * other component to the superclass. Press and drag highlight the entry under the pointer, release
 * runs the command under it, and keys move or run the selection. Subclasses supply executeCommand,
 * and the menu selection is reset after each execution.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class CommandInputHandler extends DelegatingWidget {
   /**
    * Set when a press or drag lands on an entry. It stops a release that misses every command from
    * running executeCommand with null, and each release clears it.
    */
   private boolean pendingRelease;

   public void onItemDragged(UiComponent component, int x, int y) {
      if (component instanceof CommandMenu) {
         CommandMenu menu = (CommandMenu)component;
         int index = menu.indexAt(x, y);
         if (index != -1) {
            menu.selectIndex(index);
            this.pendingRelease = true;
         }
      } else {
         super.onItemDragged(component, x, y);
      }
   }

   public void onItemPressed(UiComponent component, int x, int y) {
      if (component instanceof CommandMenu) {
         CommandMenu menu = (CommandMenu)component;
         int index = menu.indexAt(x, y);
         if (index != -1) {
            menu.selectIndex(index);
            this.pendingRelease = true;
         }
      } else {
         super.onItemPressed(component, x, y);
      }
   }

   public void onItemReleased(UiComponent component, int x, int y) {
      if (component instanceof CommandMenu) {
         CommandMenu menu = (CommandMenu)component;
         Command command = menu.commandAt(x, y);
         // A release over a command always runs it. A release over none runs null only when no
         // press or drag hit an entry since the last release: press on index 2, release outside,
         // and nothing runs.
         if (command != null) {
            this.activateCommand(menu, command, true);
         } else if (!this.pendingRelease) {
            this.activateCommand(menu, null, true);
         }

         this.pendingRelease = false;
      } else {
         super.onItemReleased(component, x, y);
      }
   }

   public boolean handleKey(UiComponent component, int key) {
      if (component instanceof CommandMenu) {
         CommandMenu menu = (CommandMenu)component;
         // Every key code is consumed here. Codes 14 and 15 do nothing, and any code not listed
         // runs a null command.
         switch (key) {
            case 12:
            case 17:
               menu.selectNext();
               return true;
            case 13:
            case 18:
               menu.selectPrevious();
               return true;
            case 14:
            case 15:
               return true;
            case 16:
            case 19:
               this.activateCommand(menu, menu.getSelectedCommand(), false);
               return true;
            default:
               this.activateCommand(menu, null, false);
               return true;
         }
      } else {
         return super.handleKey(component, key);
      }
   }

   /**
    * Key paths pass false and pointer paths pass true. The selection is reset after executeCommand
    * returns.
    */
   private void activateCommand(CommandMenu menu, Command command, boolean fromPointer) {
      this.executeCommand(command, fromPointer);
      menu.resetSelection();
   }

   protected abstract void executeCommand(Command command, boolean fromPointer);
}
