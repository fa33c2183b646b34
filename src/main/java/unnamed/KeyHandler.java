/*
 * Handles keys and pointer releases for a screen that may have an indicator widget and a
 * three-command bar. Keys 16 and 19 act as soft-right only while the indicator is hidden or
 * absent, keys 21 and 23 act as fire, and key 22 acts as soft-left. A release in the soft-key
 * bar's left zone acts as soft-left, one in its right zone acts as fire, and one anywhere else
 * acts as soft-right. If the indicator exists, soft-left shows it and selects the panel, and a
 * visible indicator makes soft-right and fire hide it instead of dispatching.
 */
package unnamed;

class KeyHandler extends NoOpInputListener {
   private final BaseWidget indicator;
   private final OverlayPanel panel;
   private final PointerHandler screen;
   private final CommandBar commandBar;
   private final SoftKeyBar softKeyBar;
   private final ScreenFactory display;

   KeyHandler(ScreenFactory display, BaseWidget indicator, OverlayPanel panel, PointerHandler screen, CommandBar commandBar, SoftKeyBar softKeyBar) {
      this.display = display;
      this.indicator = indicator;
      this.panel = panel;
      this.screen = screen;
      this.commandBar = commandBar;
      this.softKeyBar = softKeyBar;
   }

   public boolean handleKey(UiComponent component, int key) {
      switch(key) {
      case 16:
      case 19:
         // While the indicator is showing, these keys go to the superclass instead of hiding it.
         if((this.indicator == null || !this.indicator.isVisible()) && this.handleSoftRight(false)) {
            return true;
         }
         break;
      case 21:
      case 23:
         if(this.handleFire(false)) {
            return true;
         }
         break;
      // When the soft-left step returns false, case 22 falls through the empty cases and on to the
      // superclass.
      case 22:
         if(this.handleSoftLeft(false)) {
            return true;
         }
      case 17:
      case 18:
      case 20:
      }

      return super.handleKey(component, key);
   }

   private boolean handleSoftLeft(boolean usedPointer) {
      // With no indicator, soft-left dispatches the bar's first command.
      if(this.indicator != null) {
         this.indicator.setVisible(true);
         if(this.panel != null) {
            this.panel.setSelected(true);
         }

         return true;
      } else {
         return this.display.dispatchCommand(this.screen, this.commandBar.getFirstCommand(), usedPointer);
      }
   }

   private boolean handleSoftRight(boolean usedPointer) {
      if(this.indicator != null && this.indicator.isVisible()) {
         this.indicator.setVisible(false);
         if(this.panel != null) {
            this.panel.setSelected(false);
         }

         return true;
      } else {
         return this.display.dispatchCommand(this.screen, this.commandBar.getSecondCommand(), usedPointer);
      }
   }

   private boolean handleFire(boolean usedPointer) {
      if(this.indicator != null && this.indicator.isVisible()) {
         this.indicator.setVisible(false);
         if(this.panel != null) {
            this.panel.setSelected(false);
         }

         return true;
      } else {
         return this.display.dispatchCommand(this.screen, this.commandBar.getThirdCommand(), usedPointer);
      }
   }

   @Override
   public void onItemReleased(UiComponent component, int x, int y) {
      // A release outside both zones takes the soft-right path, which hides a visible indicator.
      if(this.softKeyBar.inLeftZone(x, y)) {
         this.handleSoftLeft(true);
      } else if(this.softKeyBar.inRightZone(x, y)) {
         this.handleFire(true);
      } else {
         this.handleSoftRight(true);
      }
   }
}
