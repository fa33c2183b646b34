/*
 * Defers a command callback: run() fetches the holder's current Displayable and, only when it is
 * non-null, hands the stored command and that Displayable to the controller's commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

class CommandDispatch implements Runnable {
   private final ScreenView holder;
   private final Command command;
   private final DisplayController listener;

   CommandDispatch(DisplayController listener, ScreenView holder, Command command) {
      this.listener = listener;
      this.holder = holder;
      this.command = command;
   }

   public void run() {
      Displayable displayable = this.holder.getDisplayable();
      if (displayable != null) {
         this.listener.commandAction(this.command, displayable);
      }

   }
}
