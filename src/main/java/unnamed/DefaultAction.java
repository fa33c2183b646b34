package unnamed;

/**
 * Default action
 */
public class DefaultAction extends ConfigurableScreen  {

    /**
     * Adds no state; execute does nothing unless a subclass overrides it.
     */
    public DefaultAction(MainController main) {
        super(main);
    }

    /** Override to define action. */
    public void execute() {
    }
}
