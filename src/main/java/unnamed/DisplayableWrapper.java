package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * A message dialog on a screen made by the platform's dialog factory.
 */
class DisplayableWrapper extends Dialog {
   private final Displayable screen;

   DisplayableWrapper(ScreenFactory owner, String title, String text, Command okCommand, Command backCommand, Command[] extraCommands, DialogFactory factory) {
      super(owner, text);
      this.screen = factory.createLabelScreen(title, text, okCommand, backCommand, extraCommands, super.area);
   }

   public void show() {
      super.displayable = ScreenFactory.getHost(super.owner).show(new ScreenEntry(this.screen));
   }

   public Displayable createDisplayable() {
      return this.screen;
   }
}
