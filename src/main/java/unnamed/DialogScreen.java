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
      widget.setArea(super.area);
      widget.accept(new ListSelectionHandler(ScreenFactory.getHost(owner)));
      this.model = ScreenFactory.buildScreenFor(owner, text, okCommand, cancelCommand, extraCommands, widget);
   }

   public void show() {
      this.model.setActive(true);
      super.displayable = ScreenFactory.getHost(this.owner).attach(this.model);
   }

   public Displayable createDisplayable() {
      this.model.setActive(true);
      return new KeyInputCanvas(this.model);
   }
}
