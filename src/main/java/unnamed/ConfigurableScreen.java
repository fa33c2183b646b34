package unnamed;

public abstract class ConfigurableScreen extends ServiceTask {
    protected final boolean compact;

    public ConfigurableScreen(MainController controller) {
        this(controller, false);
    }

    public ConfigurableScreen(MainController controller, boolean compact) {
        super(controller);
        this.compact = compact;
    }
}
