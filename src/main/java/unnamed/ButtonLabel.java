package unnamed;

import javax.microedition.lcdui.Graphics;

public class ButtonLabel extends TextLabel {
   protected boolean pressed;

   public ButtonLabel(Container owner, String label, String description) {
      super(owner, label, description);
   }

   protected void onPointerPressed(int x, int y) {
      super.onPointerPressed(x, y);
      this.pressed = true;
      this.repaint();
   }

   protected void onPointerReleased(int x, int y, boolean cancelled) {
      if(this.pressed) {
         this.pressed = false;
         this.repaint();
         if(!cancelled && this.contains(x, y)) {
            this.fireAction(1);
         }

      }
   }

   public boolean onSelectPressed(boolean repeated) {
      if(!repeated) {
         this.pressed = true;
         this.repaint();
         return true;
      } else {
         return false;
      }
   }

   public boolean onSelectReleased() {
      this.pressed = false;
      this.repaint();
      this.fireAction(1);
      return true;
   }

   public boolean handleAction(boolean repeated, boolean released) {
      return !repeated;
   }

   protected void paint(Graphics g, boolean focused) {
      g.setColor(this.pressed?Theme.sliderTrackColor:Theme.sliderThumbColor);
      this.paintText(g, Theme.sliderThumbInsets);
   }
}
