/*
 * Runnable that, when run, makes the stored Displayable current on the Display obtained through
 * DisplayController.getDisplay.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

class DisplaySwitcher implements Runnable {
   private final Displayable target;
   private final DisplayController owner;

   DisplaySwitcher(DisplayController owner, Displayable target) {
      this.owner = owner;
      this.target = target;
   }

   public void run() {
      DisplayController.getDisplay(this.owner).setCurrent(this.target);
   }
}
