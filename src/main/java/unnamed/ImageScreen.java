package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

class ImageScreen extends SpriteItem {
   private final ScreenFactory owner;
   private final PointerHandler screen;

   ImageScreen(ScreenFactory owner, String title, Image image, Command okCommand, Command backCommand, Command[] extraCommands) {
      super(owner, image);
      this.owner = owner;
      ImageSprite view = new ImageSprite(ScreenFactory.getHost(owner));
      view.setImageHolder(super.sprite);
      this.screen = ScreenFactory.buildScreenFor(owner, title, okCommand, backCommand, extraCommands, view);
   }

   public void execute() {
      super.command = ScreenFactory.getHost(this.owner).show(this.screen);
   }
}
