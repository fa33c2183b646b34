/*
 * Makes a text label act as a push button. A press sets the pressed flag, which picks the paint
 * color. Releasing the pointer inside the label, or releasing the select key, calls attachTo(1).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ButtonLabel extends TextLabel {
   protected boolean pressed;

   public ButtonLabel(Container owner, String label, String description) {
      super(owner, label, description);
   }

   protected void loadTextFieldSetting(int x, int y) {
      super.loadTextFieldSetting(x, y);
      this.pressed = true;
      this.requestRedraw();
   }

   protected void onPointer(int x, int y, boolean cancelled) {
      if(this.pressed) {
         this.pressed = false;
         this.requestRedraw();
         // A cancelled gesture or a release outside the label only clears the highlight and does
         // not fire.
         if(!cancelled && this.containsPoint(x, y)) {
            this.attachTo(1);
         }

      }
   }

   public boolean onSelectPressed(boolean repeated) {
      // Repeated select events are not consumed and do not set the pressed state again.
      if(!repeated) {
         this.pressed = true;
         this.requestRedraw();
         return true;
      } else {
         return false;
      }
   }

   public boolean onSelectReleased() {
      this.pressed = false;
      this.requestRedraw();
      this.attachTo(1);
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
