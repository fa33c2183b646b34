package unnamed;

/**
 * The options menu item #628. Its action shows nowhere in the program, so it
 * is no {@link Task}: choosing the item does nothing.
 */
public class ControllerTask {
    public ControllerTask(MainController controller) {
    }
}
