package unnamed;

/**
 * Utility class that binds a label to a numeric code.
 */
public class NamedCode {

    public NamedCode(String label, int code) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return this.code;
    }

    private final String label;

    private final int code;

}
