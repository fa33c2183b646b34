/*
 * Builds a dialog whose content is a pointer-handling model from ScreenFactory.buildScreenFor,
 * given the text, the commands and a Widget that reads this dialog's text area. Both ways of
 * showing it first enable the model.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

class DialogScreen extends Dialog {
   private final PointerHandler model;
   private final ScreenFactory owner;

   DialogScreen(ScreenFactory owner, String text, String title, Command okCommand, Command cancelCommand, Command[] extraCommands) {
      super(owner, title);
      this.owner = owner;
      Widget widget = new Widget(ScreenFactory.getHost(owner));
      widget.setTextSource(super.area);
      widget.setListener(new ListSelectionHandler(ScreenFactory.getHost(owner)));
      this.model = ScreenFactory.buildScreenFor(owner, text, okCommand, cancelCommand, extraCommands, widget);
   }

   public void show() {
      this.model.setEnabled(true);
      // The Displayable the host returns is kept in the inherited field, while createDisplayable
      // wraps the same model in a new KeyInputCanvas instead.
      super.displayable = ScreenFactory.getHost(this.owner).show(this.model);
   }

   public Displayable createDisplayable() {
      this.model.setEnabled(true);
      return new KeyInputCanvas(this.model);
   }
}
