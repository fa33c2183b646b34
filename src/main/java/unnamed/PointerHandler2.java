/*
 * On any pointer release while the overlay panel is selected, clears the selection and hides the
 * indicator; both must be non-null.
 */
package unnamed;

class PointerHandler2 extends NoOpInputListener {
   private final OverlayPanel panel;
   private final BaseWidget indicator;
   private final ScreenFactory display;

   PointerHandler2(ScreenFactory display, OverlayPanel panel, BaseWidget indicator) {
      this.display = display;
      this.panel = panel;
      this.indicator = indicator;
   }

   @Override
   public void onItemReleased(UiComponent component, int x, int y) {
      if(this.panel.isSelected()) {
         this.panel.setSelected(false);
         this.indicator.setVisible(false);
      }
   }
}
