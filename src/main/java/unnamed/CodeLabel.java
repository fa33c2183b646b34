/*
 * Immutable pairing of an integer code with a text label that also serves as an Action.
 */
package unnamed;

public class CodeLabel implements Action {
    private final int code;
    private final String label;

    public CodeLabel(int id, String value) {
        this.code = id;
        this.label = value;
    }

    public int getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }
}
