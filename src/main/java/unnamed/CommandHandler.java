/*
 * Clears the selection on an optional overlay panel, then forwards the command and its pointer
 * flag to the display for one fixed screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class CommandHandler extends CommandInputHandler {
   private final OverlayPanel panel;
   private final PointerHandler screen;
   private final ScreenFactory display;

   CommandHandler(ScreenFactory display, OverlayPanel panel, PointerHandler screen) {
      this.display = display;
      this.panel = panel;
      this.screen = screen;
   }

   protected void executeCommand(Command command, boolean usedPointer) {
      // The panel may be null, and then only the dispatch happens.
      if(this.panel != null) {
         this.panel.setSelected(false);
      }

      this.display.dispatchCommand(this.screen, command, usedPointer);
   }
}
