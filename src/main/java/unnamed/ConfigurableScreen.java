/*
 * Base for settings screens: keeps a compact flag and exposes the inherited store and context as
 * typed container and controller fields for subclasses.
 */
package unnamed;

public abstract class ConfigurableScreen extends ServiceTask {
    protected final boolean compact;
    protected final Container container;
    protected final MainController controller;

    public ConfigurableScreen(MainController controller) {
        this(controller, false);
    }

    public ConfigurableScreen(MainController controller, boolean compact) {
        super(controller);
        this.compact = compact;
        this.container = this.store;
        this.controller = this.context;
    }
}
