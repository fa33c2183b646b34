package unnamed;

/**
 * The on-screen dial keypad of the container's phone number forms.
 */
public class UiContext {
   private volatile boolean shown;

   public void hide() {
      this.shown = false;
   }
}
