/*
 * Exception carrying a message plus an Action, which getTarget returns to whoever catches it.
 */
package unnamed;

public class TaggedReference extends ChainedException {
    private Action target;

    public TaggedReference(String message, Action target) {
        super(message);
        this.target = target;
    }

    public Action getTarget() {
        return this.target;
    }
}
