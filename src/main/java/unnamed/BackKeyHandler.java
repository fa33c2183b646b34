/*
 * Handles key input for one screen. Key codes -1 and -2 are consumed with no action. Key 21
 * dispatches one fixed command with the pointer flag false. Any other code is reported as
 * unhandled, so the caller can pass it on.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class BackKeyHandler extends NoOpInputListener {
   private final PointerHandler screen;
   private final Command command;
   private final ScreenFactory display;

   BackKeyHandler(ScreenFactory display, PointerHandler screen, Command command) {
      this.display = display;
      this.screen = screen;
      this.command = command;
   }

   public boolean handleKey(UiComponent component, int key) {
      switch(key) {
      // Returning true marks these codes as handled, so nothing else sees them.
      case -2:
      case -1:
         return true;
      case 21:
         return this.display.dispatchCommand(this.screen, this.command, false);
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 22:
      case 23:
      default:
         return false;
      }
   }

}
