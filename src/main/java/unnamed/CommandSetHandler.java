/*
 * Maps an index to a command in a fixed array and forwards each chosen command to the display for
 * one screen, passing on whether the pointer was used.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class CommandSetHandler extends CommandKeyHandler {
   private final PointerHandler screen;
   private final Command[] commands;
   private final ScreenFactory display;

   CommandSetHandler(ScreenFactory display, PointerHandler screen, Command[] commands) {
      this.display = display;
      this.screen = screen;
      this.commands = commands;
   }

   protected void onCommand(Command command, boolean usedPointer) {
      this.display.dispatchCommand(this.screen, command, usedPointer);
   }

   protected Command commandForKey(int index) {
      // An index outside 0 to length-1 gives null instead of throwing.
      if(index >= 0 && index < this.commands.length) {
         return this.commands[index];
      } else {
         return null;
      }
   }

}
