/*
 * Resets the GPS held by the user store, then drains the pages of a new MenuController.
 */
package unnamed;

public class ResetScreen extends ConfigurableScreen {
   public ResetScreen(MainController mainController) {
      super(mainController, false);
   }

   public void execute() {
      this.controller.getUserStore().getGps().reset();
      new MenuController(this.controller).drainPages();
   }
}
