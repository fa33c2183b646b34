/*
 * Base Task that gives subclasses the controller and the canvas container, both taken at
 * construction; subclasses supply execute.
 */
package unnamed;

public abstract class ServiceTask implements Task {

    protected final Container store;
    protected final MainController context;

    public ServiceTask(MainController context) {
        this.context = context;
        store = context.getCanvas();
    }

    public abstract void execute();
}
